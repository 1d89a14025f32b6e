/*
 * Redraws the minute chart on any message: the activity resizes the view first, then the view
 * updates its data, and invalidate schedules a repaint.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ChartRefreshHandler extends Handler {
	final MinuteShapanActivity activity;

	ChartRefreshHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		MinuteShapanActivity.resizeMinuteView(activity);
		activity.minuteView.update();
		activity.minuteView.invalidate();
	}
}
