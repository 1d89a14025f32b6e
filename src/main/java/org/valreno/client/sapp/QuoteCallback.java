/*
 * Parses SelectDateActivity's realtime reply into quoteList using the activity's stockCodes, then
 * starts a QuoteMergeThread so the merge runs off this handler's thread; error codes go to
 * ErrorHandler with a fixed tag.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the realtime reply of the review page: today's bar is merged into the day bars once
 * they have arrived.
 */
final class QuoteCallback extends Handler {
	final SelectDateActivity activity;

	QuoteCallback(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.quoteList = ResponseParser.parseStocks(message.getData().getString("result"), activity.stockCodes);
			new QuoteMergeThread(activity).start();
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, "SelectDateActivity");
		}
	}
}
