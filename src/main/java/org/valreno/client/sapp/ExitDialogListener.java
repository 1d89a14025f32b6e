/*
 * Dialog button handler that closes its dialog and then opens the main screen through openMain,
 * whichever button was pressed.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

	ExitDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openMain();
	}

	final WelcomeActivity activity;

}
