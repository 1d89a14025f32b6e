/*
 * Handler that pushes SelectDateActivity's sharedData into chartView, refreshes it, shows the
 * selected date and then hides the progress overlay, whatever the message holds.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

/**
 * Redraws the day chart of the review page and shows the selected date.
 */
final class SelectDateChartRefreshHandler extends Handler {
	final SelectDateActivity activity;

	SelectDateChartRefreshHandler(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		activity.chartView.setData(activity.sharedData);
		activity.chartView.refresh();
		activity.showSelectedDate();
		ProgressOverlay.hideProgress();
	}
}
