/*
 * Timer job that calls requestStocks only on weekdays while MarketHours reports the market open;
 * it runs on the Timer's thread.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.client.cache.MarketHours;
import org.valreno.core.util.TimeUtil;

final class StockListRefreshTask extends TimerTask {
    StockListRefreshTask(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!TimeUtil.isWeekend() && MarketHours.isOpen()) {
            activity.requestStocks();
        }
    }
    final StockListActivity activity;
}
