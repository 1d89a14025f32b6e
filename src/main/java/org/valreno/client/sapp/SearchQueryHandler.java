/*
 * Handler that, on every successful reply, replaces the result list's adapter with a new
 * QueryResultAdapter built from the parsed stock list; error codes go to ErrorHandler tagged
 * SearchActivity.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.adapter.QueryResultAdapter;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Lists the stocks of a StockSearch reply.
 */
final class SearchQueryHandler extends Handler {
	final SearchActivity activity;

	SearchQueryHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.resultList.setAdapter(new QueryResultAdapter(activity,
					ResponseParser.parseStockList(message.getData().getString("result"))));
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, "SearchActivity");
		}
	}
}
