/*
 * Stores the parsed bars on the activity first, because prepareChartData then builds the chart
 * from them.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the day-bar reply of the training page: the bars become dataList and the date chart.
 */
final class DayDataHandler extends Handler {
	final TrainingActivity activity;

	DayDataHandler(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.dataList = ResponseParser.parseKLineItems(message.getData().getString("result"));
			TrainingActivity.prepareChartData(activity);
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, activity.logTag);
		}
		// This is outside the branch, so the progress overlay is hidden on success and on error
		// alike.
		ProgressOverlay.hideProgress();
	}
}
