package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

/**
 * Resets the screen state and drops the latest quote before asking drawHandler to redraw.
 */
final class KLineRefreshHandler2 extends Handler {
    final KLineActivity activity;

    KLineRefreshHandler2(KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.resetState();
        this.activity.clearLatestQuote();
        this.activity.drawHandler.sendEmptyMessage(0);
    }
}
