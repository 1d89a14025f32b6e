package org.valreno.client.sapp;

import android.view.View;

/**
 * Handles click event of back button.
 */
final class GeneralBackClickListener implements View.OnClickListener {

    GeneralBackClickListener(final GeneralActivityGroup group) {
        this.group = group;
    }

    /**
     * Enclosing activity group.
     */
    private final GeneralActivityGroup group;

    /**
     * Back is left entirely to the group's handleExit.
     */
    @Override
    public final void onClick(final View view) {
        group.handleExit();
    }
}
