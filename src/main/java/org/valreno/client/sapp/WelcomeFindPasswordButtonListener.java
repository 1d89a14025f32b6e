package org.valreno.client.sapp;

import android.view.View;


/**
 * Handles click event of find password button.
 */
final class WelcomeFindPasswordButtonListener implements View.OnClickListener {

    WelcomeFindPasswordButtonListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final WelcomeActivity activity;

    /**
     * Shows the find-password popup over the welcome screen.
     */
    @Override
    public final void onClick(final View view) {
        this.activity.showGetPwdPopup();
    }
}
