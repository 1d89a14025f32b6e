/*
 * The work is queued instead of run inside the click callback, so it happens later, when
 * clearSelectionHandler handles the message on its own thread.
 */
package org.valreno.client.sapp;

import android.view.View;

/**
 * A click only posts message 0 to clearSelectionHandler.
 */
final class MinuteDealSendClickListener implements View.OnClickListener {
    final MinuteDealActivity activity;

    MinuteDealSendClickListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.clearSelectionHandler.sendEmptyMessage(0);
    }
}
