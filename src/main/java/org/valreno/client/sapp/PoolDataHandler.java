/*
 * Handler for StockPoolActivity's pool-summary reply; on what 0 it stores the parsed counts in
 * poolCounts and shows the parsed date in dateView, otherwise it passes the code to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Fills the four pool counts (menus 201 to 204) and the date of the PoolSumData reply.
 */
final class PoolDataHandler extends Handler {
	final StockPoolActivity activity;

	PoolDataHandler(StockPoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			String result = message.getData().getString("result");
			activity.poolCounts = ResponseParser.parseSeasonSums(result);
			// The same result text feeds both parsers.
			activity.dateView.setText(ResponseParser.parseDate(result));
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, activity.logTag);
		}
	}
}
