/*
 * Timer job that calls requestMinuteData on the timer's background thread. A run on a weekend, or
 * while MarketHours reports the market closed, returns without a request.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.core.util.TimeUtil;
import org.valreno.client.cache.MarketHours;

final class MinuteDealPollTask extends TimerTask {
    final MinuteDealActivity activity;

    MinuteDealPollTask(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (TimeUtil.isWeekend() || !MarketHours.isOpen()) {
            return;
        }
        MinuteDealActivity.requestMinuteData(this.activity);
    }
}
