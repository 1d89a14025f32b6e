/*
 * Turns the forecast reply for MinuteShapanActivity's current stock into StockSnapshot entries in
 * priceArray, shows the first one in forecastView and calls updateForecast with 0.
 * forecastFinished, stockKind and priceArray are activity fields, and this handler rewrites the
 * last two on each successful reply. The stock's market type decides how the reply is parsed and
 * how many slots priceArray gets.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.model.StockSnapshot;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the forecast reply for the current stock. A what of 0 carries the response text under
 * "result"; any other value is an error code for ErrorHandler.
 */
final class MinuteForecastHandler extends Handler {
	final MinuteShapanActivity activity;

	MinuteForecastHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// This is set before the outcome is checked, so an error reply also counts as finished.
		activity.forecastFinished = true;
		if (message.what == 0) {
			Bundle data = message.getData();
			String content = data.getString("result");
			// This logs the kind as it was before it is reloaded from the stock below.
			Log.d(activity.tag, "stockType=" + activity.stockKind);
			if (activity.stock == null)
				Log.d(activity.tag, "stock==null");
			else
				Log.d(activity.tag, "stock=" + activity.stock.getName());
			// stockKind is refreshed from the stock on every successful reply, so the branch below
			// always follows the stock's current market type.
			activity.stockKind = activity.stock.getMarketType();
			try {
				ArrayList prices = null;
				// Kind 2 gets a two-slot array. The second slot is filled only for codes starting
				// with "SFIF" and otherwise stays null.
				if (activity.stockKind == 2) {
					prices = ResponseParser.parseSnapshots(activity.codes, content);
					activity.priceArray = new StockSnapshot[2];
					if (prices != null) {
						activity.priceArray[0] = (StockSnapshot) prices.get(0);
						// For an SFIF code the parsed list must hold at least two snapshots;
						// otherwise get(1) throws and the catch below ends the handling.
						if (activity.stock.getCode().startsWith("SFIF"))
							activity.priceArray[1] = (StockSnapshot) prices.get(1);
					} else {
						activity.priceArray[0] = null;
						activity.priceArray[1] = null;
					}
				} else {
					// These two index codes go through the list parser. Every other code is parsed
					// as a single price for codes[0].
					if (activity.stock.getCode().equalsIgnoreCase("sz399300")
							|| activity.stock.getCode().equalsIgnoreCase("sh000300"))
						prices = ResponseParser.parseSnapshots(activity.codes, content);
					else
						prices = ResponseParser.parseSnapshots(activity.codes[0], content);
					activity.priceArray = new StockSnapshot[1];
					if (prices != null)
						activity.priceArray[0] = (StockSnapshot) prices.get(0);
					else
						activity.priceArray[0] = null;
				}
				// This slot is null when parsing returned null, and it is still passed to
				// setForecast.
				activity.forecastView.setForecast(activity.priceArray[0]);
				// Reached only if every step above succeeded; index 0 matches the slot just shown.
				MinuteShapanActivity.updateForecast(activity, 0);
			} catch (Exception e) {
				// Parse and display exceptions are printed and dropped, leaving priceArray filled
				// only as far as it got.
				e.printStackTrace();
			}
		} else {
			ErrorHandler.handleError(activity.getActivity().getApplicationContext(), message.what,
					activity.tag);
		}
	}
}
