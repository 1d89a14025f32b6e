/*
 * Receives the forecast reply for the K-line page. It parses the snapshots, picks the entry for
 * the current sector, shows it in the price view and then calls resetForecast. Any other what code
 * goes to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.StockSnapshot;

final class KLineForecastHandler extends Handler {

	final KLineActivity activity;

	KLineForecastHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		// forecastLoaded is set for every reply, errors included.
		activity.forecastLoaded = true;

		if (message.what == 0) {// success
			Bundle bundle = message.getData();
			String response = bundle.getString("result");

			// Market type 2 and the codes sz399300 and sh000300 use the by-codes parser. All other
			// codes use the single-code parser.
			if (activity.stock.getMarketType() == 2
					|| activity.stock.getCode().equalsIgnoreCase(
							"sz399300")
					|| activity.stock.getCode().equalsIgnoreCase(
							"sh000300")) {

				// The code is wrapped in a one-element array to use the array form of the parser.
				activity.forecasts = ResponseParser.parseSnapshots(
						new String[] { activity.stock.getCode() }, response);
			} else {
				activity.forecasts = ResponseParser.parseSnapshots(
						activity.stock.getCode(), response);
			}

			// A null list clears the forecast. Otherwise the entry at sectorIndex is used, so the
			// list must reach that index.
			if (activity.forecasts != null) {
				activity.forecast = (StockSnapshot) activity.forecasts
						.get(activity.sectorIndex);
			} else {
				activity.forecast = null;
			}

			// The forecast view is updated on either branch, possibly with null.
			activity.forecastPriceView.setForecast(activity.forecast);

			// Called only on success, after the view already has the new forecast.
			KLineActivity.resetForecast(activity);

		} else { // error
			// Unlike the success branch, the error branch leaves forecast and forecasts untouched.
			ErrorHandler.handleError(
					activity.getActivity().getApplicationContext(),
					message.what, "KLineActivity");
		}

	}

}
