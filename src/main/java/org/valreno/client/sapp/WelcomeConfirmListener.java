/*
 * Click handler whose only step is handing control to the WelcomeActivity it was built with; the
 * clicked view is not used.
 */
package org.valreno.client.sapp;

import android.view.View;


final class WelcomeConfirmListener implements View.OnClickListener {

    WelcomeConfirmListener(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    @Override
    public final void onClick(View view) {
        // Enters the main page as a visitor.
        activity.enterAsVisitor();
    }

    final WelcomeActivity activity;

}
