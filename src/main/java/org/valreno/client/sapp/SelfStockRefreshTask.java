/*
 * Timer job that requests a fresh page only on weekdays while MarketHours reports the market open;
 * run executes on the Timer's own thread, not the UI thread.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.client.cache.MarketHours;
import org.valreno.core.util.TimeUtil;

final class SelfStockRefreshTask extends TimerTask {
    SelfStockRefreshTask(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!TimeUtil.isWeekend() && MarketHours.isOpen()) {
            activity.requestPage();
        }
    }

    final SelfStockListActivity activity;
}
