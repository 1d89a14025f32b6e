/*
 * Receives the k-line response on the main thread. On what 0, the "result" string is parsed into
 * klineItems, and a null result becomes an empty list so later steps always get a list. For the
 * "day" period, matched without regard to case, the latest quote item is appended before
 * computeChartData builds chartData. Other what values go to ErrorHandler under the tag
 * "KLineActivity".
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class KLineDataHandler extends Handler {

	final KLineActivity activity;

	KLineDataHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what == 0) { // success
			Bundle bundle = message.getData();
			String response = bundle.getString("result");
			activity.klineItems = ResponseParser.parseKLineItems(response);

			if (activity.klineItems == null) {
				activity.klineItems = new ArrayList<>();
			}

			if (activity.period.equalsIgnoreCase("day")) {
				KLineActivity.appendLatestItem(activity);
			}

			activity.computeChartData();
			// selectedIndex is set to -1 after computeChartData has run.
			activity.chartData.selectedIndex = -1;

		} else {// error
			ErrorHandler.handleError(
					activity.getActivity().getApplicationContext(),
					message.what, "KLineActivity");
		}

	}

}
