package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.StockSnapshot;

final class KLineQuoteHandler extends Handler {

	final KLineActivity activity;

	KLineQuoteHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		// dataLoaded is set for every reply, errors included.
		activity.dataLoaded = true;

		if (message.what == 0) {// success
			Bundle bundle = message.getData();
			String response = bundle.getString("result");

			// Market type 2 and the codes sz399300 and sh000300 use the by-codes parser. All other
			// codes use the single-code parser.
			if (activity.stockCode.getMarketType() == 2
					|| activity.stockCode.getCode().equalsIgnoreCase(
							"sz399300")
					|| activity.stockCode.getCode().equalsIgnoreCase(
							"sh000300")) {

				activity.pendingItems = ResponseParser.parseSnapshots(
						new String[] { activity.stockCode.getCode() }, response);
			} else {
				activity.pendingItems = ResponseParser.parseSnapshots(
						activity.stockCode.getCode(), response);
			}

			// A null list clears the filter. Otherwise the entry at indicatorIndex is used, so the
			// list must reach that index.
			if (activity.pendingItems != null) {
				activity.quoteFilter = (StockSnapshot) activity.pendingItems
						.get(activity.indicatorIndex);
			} else {
				activity.quoteFilter = null;
			}

			// The forecast view is updated on either branch, possibly with null.
			activity.forecastPriceView.setForecast(activity.quoteFilter);

			KLineActivity.resetForecast(activity);

		} else { // error
			ErrorHandler.handleError(
					activity.getActivity().getApplicationContext(),
					message.what, "KLineActivity");
		}

	}

}
