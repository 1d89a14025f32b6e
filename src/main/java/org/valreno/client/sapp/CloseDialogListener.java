/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final GeneralActivityGroup group;

	CloseDialogListener(GeneralActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
