/*
 * Handles a real-time quote reply. On success it parses the page for the codes from
 * buildRequestCodes, updates the rows and schedules the next refresh. Any non-zero result code
 * goes to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class RealTimeDataHandler extends Handler {
	final SelfFundListActivity activity;

	RealTimeDataHandler(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		int result_code;
		String content;
		Bundle bundle;
		ArrayList list;

		result_code = message.what;
		if (result_code == 0) {
			bundle = message.getData();
			content = bundle.getString("result");
			list = ResponseParser.parseStockPage(content, SelfFundListActivity.buildRequestCodes(activity));

			// refreshCount counts replies since the last page change; PageNavigationListener sets
			// it back to 0.
			activity.refreshCount += 1;
			System.out.println("realTimeDataHandler: ****   count=" + activity.refreshCount);
			SelfFundListActivity.updateRows(activity, list);
			// A refresh is scheduled only after a successful reply; an error reply here schedules
			// none.
			SelfFundListActivity.scheduleRefresh(activity);
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), result_code, "SelfFundListActivity");
		}
	}
}
