/*
 * Handles the latest-quote response for the shown stock. On what 0, quotes are parsed for just
 * that stock's code into latestQuotes and appended as the newest item. The k-line fetch thread is
 * then started and the next refresh scheduled. Other what values go to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class KLineLoadHandler extends Handler {

	final KLineActivity activity;

	KLineLoadHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what == 0) { // success
			Bundle bundle = message.getData();
			String response = bundle.getString("result");

			activity.latestQuotes = ResponseParser.parseStocks(response,
					new String[] { activity.stock.getCode() });

			KLineActivity.appendLatestItem(activity);

			// The fetch runs on a new thread. scheduleRefresh runs at once without waiting for it.
			Thread quoteThread = new KLineLoadThread(this);
			quoteThread.start();

			KLineActivity.scheduleRefresh(activity);

		} else { // error
			ErrorHandler.handleError(
					activity.getActivity().getApplicationContext(),
					message.what, "KLineActivity");
		}

	}

}
