package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.logic.PageNavigator;

final class ConfirmDialogListener implements View.OnClickListener {

	ConfirmDialogListener(WelcomeActivity welcomeactivity) {
		super();
		activity = welcomeactivity;
	}

	@Override
	public final void onClick(View view) {
		// Closes the dialog, then navigates to mainTarget.
		activity.dialog.dismiss();
		PageNavigator.go(activity.mainTarget);
	}

	final WelcomeActivity activity;

}
