package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class MinuteDealRedrawHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealRedrawHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        MinuteDealActivity.layoutMinuteView(this.activity);
        // update runs before invalidate, so the next draw uses freshly prepared data.
        this.activity.minuteView.update();
        this.activity.minuteView.invalidate();
    }
}
