package org.valreno.client.sapp;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final SelfFundListActivity activity;

	DeleteCancelListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		// Cancelling only closes the dialog and leaves the list untouched.
		dialog.cancel();
	}
}
