/*
 * Receives the self-stock list reply. With what 0 it parses the "result" text into a list, logs
 * its size and stores it through SelfStockUtil; any other what is passed with the activity tag to
 * ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.SelfStockUtil;

final class SelfStockListHandler extends Handler {
	final MinuteShapanActivity activity;

	SelfStockListHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		if (message.what == 0) {
			Bundle data = message.getData();
			String content = data.getString("result");
			ArrayList stocks = ResponseParser.parseStockList(content);
			Log.d(activity.tag, "self stockList=" + stocks.size());
			SelfStockUtil.saveSelfStocks(stocks);
		} else {
			ErrorHandler.handleError(activity.getActivity().getApplicationContext(), message.what,
					activity.tag);
		}
	}
}
