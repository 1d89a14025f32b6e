/*
 * Timer task that reloads the price through KLineActivity.loadPrice only on weekdays while
 * MarketHours reports the market open.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.client.cache.MarketHours;
import org.valreno.core.util.TimeUtil;

final class KLineRefreshTask extends TimerTask {

	final KLineActivity activity;

	KLineRefreshTask(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!TimeUtil.isWeekend()) {
			if (MarketHours.isOpen()) {
				KLineActivity.loadPrice(activity);
			}
		}
	}

}
