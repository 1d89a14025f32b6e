/*
 * Timer task that calls MinuteShapanActivity.requestMinuteData for its activity; the weekend check
 * runs first, so MarketHours.isOpen is consulted only on weekdays.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

import org.valreno.core.util.TimeUtil;
import org.valreno.client.cache.MarketHours;

final class MinuteDataTimerTask extends TimerTask {
	final MinuteShapanActivity activity;

	MinuteDataTimerTask(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the Timer thread. Refresh is skipped on weekends and outside market hours.
	 */
	public final void run() {
		if (!TimeUtil.isWeekend() && MarketHours.isOpen())
			MinuteShapanActivity.requestMinuteData(activity);
	}
}
