/*
 * Handler whose every message, whatever its what, runs one reset-and-redraw sequence on the K-line
 * activity.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

/**
 * Resets the screen state and clears the season info before asking drawHandler to redraw.
 */
final class KLineInitHandler extends Handler {
    final KLineActivity activity;

    KLineInitHandler(KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.resetState();
        this.activity.clearSeasonInfo();
        // Queued last, so the redraw sees the cleared state.
        this.activity.drawHandler.sendEmptyMessage(0);
    }
}
