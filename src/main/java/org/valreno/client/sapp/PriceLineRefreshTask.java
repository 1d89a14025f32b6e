/*
 * Timer job for ClosePriceLineActivity that requests fresh day data only on weekdays while
 * MarketHours reports the market open; any other tick does nothing.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.client.cache.MarketHours;
import org.valreno.core.util.TimeUtil;

/**
 * Requests day data while the market is open.
 */
final class PriceLineRefreshTask extends TimerTask {

    PriceLineRefreshTask(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    @Override
    public final void run() {
        if (TimeUtil.isWeekend()) {
            return;
        }
        if (MarketHours.isOpen()) {
            // This runs on the Timer's own thread, not the UI thread.
            this.activity.requestDayData();
        }
    }
}
