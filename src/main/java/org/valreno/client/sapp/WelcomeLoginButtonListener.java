package org.valreno.client.sapp;

import android.view.View;


/**
 * Handles click event of login button.
 */
final class WelcomeLoginButtonListener implements View.OnClickListener {

    WelcomeLoginButtonListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final WelcomeActivity activity;

    /**
     * Shows the login popup over the welcome screen.
     */
    @Override
    public final void onClick(final View view) {
        this.activity.showLoginPopup();
    }
}
