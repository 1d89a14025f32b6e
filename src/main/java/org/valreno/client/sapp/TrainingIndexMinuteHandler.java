/*
 * Stores the index's minute bars for the training date, or null on error, then starts the wait
 * that hands them to the view.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the reply with SZ399300's 1-minute bars of the training date. They reach the view once
 * the stock's own bars are in.
 */
final class TrainingIndexMinuteHandler extends Handler {
	final TrainingActivity activity;

	TrainingIndexMinuteHandler(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.indexMinuteData = ResponseParser.parseKLineItems(message.getData().getString("result"));
		} else {
			// Cleared on error, so the bars of an earlier date are not kept.
			activity.indexMinuteData = null;
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, activity.logTag);
		}
		// Started on both paths, so the wait runs even without index data.
		new IntradayWaitThread(activity).start();
	}
}
