package org.valreno.client.sapp;

import android.view.View;


/**
 * Handles click event of register button.
 */
final class WelcomeRegisterButtonListener implements View.OnClickListener {

    WelcomeRegisterButtonListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final WelcomeActivity activity;

    /**
     * Shows the register popup over the welcome screen.
     */
    @Override
    public final void onClick(final View view) {
        this.activity.showRegisterPopup();
    }
}
