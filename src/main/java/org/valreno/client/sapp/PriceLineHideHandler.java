/*
 * On any message, hides both zoom buttons with INVISIBLE, which keeps their layout space, then
 * defers to the base Handler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the zoom buttons.
 */
final class PriceLineHideHandler extends Handler {

    PriceLineHideHandler(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    @Override
    public final void handleMessage(final Message msg) {
        this.activity.zoomInButton.setVisibility(View.INVISIBLE);
        this.activity.zoomOutButton.setVisibility(View.INVISIBLE);
        super.handleMessage(msg);
    }
}
