package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.logic.PageNavigator;

final class DismissDialogListener implements View.OnClickListener {

    DismissDialogListener(WelcomeActivity welcomeactivity) {
        super();
        activity = welcomeactivity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the dialog, then navigates to registerTarget.
        activity.dialog.dismiss();
        PageNavigator.go(activity.registerTarget);
    }

    final WelcomeActivity activity;

}
