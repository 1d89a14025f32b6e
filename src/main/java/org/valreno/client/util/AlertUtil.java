/*
 * Decides whether a stock's latest price has hit the buy or sell price set for its code in
 * AppState.alertStocks, and plays the notification tone on request. A setting of -1 is resolved
 * against the forecast snapshot's six values, any setting not above zero turns that side off, and
 * the first alert whose code matches decides the result.
 */
package org.valreno.client.util;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.core.stock.Stock;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockSnapshot;

/**
 * The price alert check of the stock pages. The account's alert settings (AppState.alertStocks) give a
 * buy and a sell price per code: -2 none, -1 the sandbox's own point (the lowest of the A-F levels
 * to buy, the highest to sell), else the price itself.
 */
public final class AlertUtil {

	/**
	 * True when the latest price reached the stock's buy price (at or below) or its sell price (at
	 * or above). Without a forecast there is no alert.
	 */
	public static boolean isAlertTriggered(Stock stock, StockSnapshot forecast, String time, float price) {
		if (forecast == null || AppState.alertStocks == null || price == AppConstants.lowerBound)
			return false;
		float[] levels = { forecast.getPrice(), forecast.getChange(), forecast.getVolume(),
				forecast.getTurnover(), forecast.getAmplitude(), forecast.getVolumeRatio() };
		// Example: values 10, 12, 9, 11, 13, 8 give low 8 and high 13, so a buy of -1 means 8 and
		// a sell of -1 means 13.
		float low = levels[0], high = levels[0];
		for (int i = 1; i < levels.length; i++) {
			low = Math.min(low, levels[i]);
			high = Math.max(high, levels[i]);
		}
		for (int i = 0; i < AppState.alertStocks.size(); i++) {
			PriceAlert alert = (PriceAlert) AppState.alertStocks.get(i);
			if (!stock.getCode().equalsIgnoreCase(alert.getCode()))
				continue;
			float buy = alert.getBuyPrice() == -1F ? low : alert.getBuyPrice();
			float sell = alert.getSellPrice() == -1F ? high : alert.getSellPrice();
			// && binds before ||, so either side alone can fire: price 7.9 against a buy of 8
			// gives true.
			return buy > 0 && price <= buy || sell > 0 && price >= sell;
		}
		return false;
	}

	/** Sounds the notification tone. */
	public static void playAlert(Activity activity) {
		Ringtone ringtone = RingtoneManager.getRingtone(activity,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null)
			ringtone.play();
	}
}
