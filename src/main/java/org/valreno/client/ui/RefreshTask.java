/*
 * Timer task that runs on the timer's thread and asks BottomInfo for fresh quotes. It does so only
 * on weekdays while MarketHours reports the market open; otherwise the run does nothing.
 */
package org.valreno.client.ui;

import java.util.TimerTask;

import org.valreno.client.cache.MarketHours;
import org.valreno.core.util.TimeUtil;

final class RefreshTask extends TimerTask {
    final BottomInfo info;
    
    RefreshTask(BottomInfo info){
        this.info = info;
    }
    @Override
    public final void run() {
        // 周末停止定时刷新
        if (!TimeUtil.isWeekend() && MarketHours.isOpen()) {
        	info.requestQuotes();
        }
    }
}
