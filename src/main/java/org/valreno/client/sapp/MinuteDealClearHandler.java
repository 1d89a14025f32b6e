/*
 * Any message sets minuteView's selected index to -1 and posts message 0 to refreshHandler, so the
 * redraw happens as a separate, later step.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class MinuteDealClearHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealClearHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.minuteView.setSelectedIndex(-1);
        this.activity.refreshHandler.sendEmptyMessage(0);
        super.handleMessage(msg);
    }
}
