package org.valreno.client.sapp;

import android.view.View;


final class WelcomeConfirmListener implements View.OnClickListener {

    WelcomeConfirmListener(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    @Override
    public final void onClick(View view) {
        // Navigates to mainTarget first, then calls access$3400.
        activity.enterAsVisitor();
    }

    final WelcomeActivity activity;

}
