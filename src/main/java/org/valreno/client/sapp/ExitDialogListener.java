package org.valreno.client.sapp;

import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

	ExitDialogListener(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The dialog is dismissed before enterApp runs, whichever button was pressed.
		dialoginterface.dismiss();
		activity.openMain();
	}

	final WelcomeActivity activity;

}
