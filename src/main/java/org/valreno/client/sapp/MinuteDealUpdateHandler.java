package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.valreno.client.config.AppState;

final class MinuteDealUpdateHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealUpdateHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.resetState();
        // When the app is not running the forecast view is hidden, and a hidden
        // forecast is not refreshed.
        if (!AppState.isRunning) {
            this.activity.forecastView.setVisibility(View.GONE);
        }
        if (this.activity.forecastView.getVisibility() != View.GONE) {
            MinuteDealActivity.applyForecast(this.activity, -1);
        }
        MinuteDealActivity.applyMinuteRecords(this.activity, this.activity.minuteRecords);
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
