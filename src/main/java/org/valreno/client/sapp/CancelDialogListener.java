package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.logic.PageNavigator;

final class CancelDialogListener implements View.OnClickListener {

	CancelDialogListener(WelcomeActivity welcomeactivity) {
		super();
		activity = welcomeactivity;
	}

	@Override
	public final void onClick(View view) {
		// Closes the dialog, then navigates to forgotPasswordTarget.
		activity.dialog.dismiss();
		PageNavigator.go(activity.forgotPasswordTarget);
	}

	final WelcomeActivity activity;

}
