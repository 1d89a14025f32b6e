/*
 * Main-thread handler for quote responses of the index list. A message with what 0 carries the
 * response under "result". That response is parsed against the request list into visibleRows and
 * shown in the table, the progress overlay is hidden and the next refresh is scheduled. Any other
 * what value goes to ErrorHandler as an error code, and then no refresh is scheduled.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class IndexQuoteHandler extends Handler {
	final IndexListActivity activity;

	IndexQuoteHandler(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what == 0) {
			// success
			Bundle bundle = message.getData();
			String result = bundle.getString("result");
			ArrayList stockList = IndexListActivity.buildRequestList(activity);
			activity.visibleRows = ResponseParser.parseQuotes(result, stockList);

			activity.tableView.setData(true,activity.visibleRows);
			ProgressOverlay.hideProgress();

			IndexListActivity.scheduleRefresh(activity);

		} else {// error
			ErrorHandler.handleError(
					activity.getApplicationContext(), message.what, activity.logTag);
		}

	}

}
