/*
 * Timer task that requests new quotes only on weekdays while MarketHours reports the market open;
 * at other times each tick does nothing.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.client.cache.MarketHours;
import org.valreno.core.util.TimeUtil;

final class IndexRefreshTask extends TimerTask {

	final IndexListActivity activity;

	IndexRefreshTask(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (!TimeUtil.isWeekend()) {
			if (MarketHours.isOpen())
				activity.requestQuotes();
		}
	}

}
