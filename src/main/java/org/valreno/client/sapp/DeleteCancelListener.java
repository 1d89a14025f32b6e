/*
 * Cancels the dialog when its button is pressed; nothing else changes.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;

	DeleteCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
