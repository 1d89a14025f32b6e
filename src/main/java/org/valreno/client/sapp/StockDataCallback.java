/*
 * Receives the reply to SelectDateActivity's day-bar request, with what 0 meaning success.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the day-bar reply of the review page.
 */
final class StockDataCallback extends Handler {
	final SelectDateActivity activity;

	StockDataCallback(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.byDayList = ResponseParser.parseKLineItems(message.getData().getString("result"));
			// The page is marked loaded before processHandler is triggered to process the new
			// bars.
			activity.markDataLoaded();
			activity.processHandler.sendEmptyMessage(0);
		} else {
			// Any other what value is an error code, passed on with the page's tag. The progress
			// overlay is hidden only on this path.
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, "SelectDateActivity");
			ProgressOverlay.hideProgress();
		}
	}
}
