/*
 * Chains two requests: any message here, whatever its what, starts the minute-bar fetch.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;

/**
 * Sent once the position data of the chosen date is in: requests that day's 1-minute bars, whose
 * reply opens the review.
 */
final class DateLoadHandler extends Handler {
	final SelectDateActivity activity;

	DateLoadHandler(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		// Passing queryDate as both start and end asks for one day. The reply goes to dataHandler,
		// not to this handler.
		ApiRequest.fetchMinuteData(AppState.pendingText, activity.stockContext.getCode(), "1m",
				activity.queryDate, activity.queryDate, activity.dataHandler);
	}
}
