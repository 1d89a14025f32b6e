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
     * Selects loginTarget through ActivityNavigator, then switches the welcome screen to the login
     * page.
     */
    @Override
    public final void onClick(final View view) {
        this.activity.showLoginPopup();
    }
}
