/*
 * Computes values in a fixed order. The constructor stores the bars and the forecast; build fills
 * the moving-average table and then the ranges. The getters only read what build left, so they
 * must be called after it.
 */
package org.valreno.client.update;

import java.util.ArrayList;

import org.valreno.client.config.AppConstants;
import org.valreno.core.stock.Stock;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;

/**
 * Moving averages of the close (AppConstants.maPeriods, over all bars, -100 where too few bars)
 * and the price and volume range of the bars from startIndex on, widened by the MAs and, when
 * withForecast is set, by the six forecast levels.
 */
public final class ChartDataBuilder {
	private ArrayList quotes;
	private StockSnapshot forecast;
	private int startIndex;
	private boolean withForecast;
	private double minPrice;
	private double maxPrice;
	private double maxVolume;
	private double[][] maValues;

	public ChartDataBuilder(Stock stock, ArrayList quotes, StockSnapshot forecast, int startIndex, boolean withForecast) {
		this.quotes = quotes;
		this.forecast = forecast;
		this.startIndex = startIndex;
		this.withForecast = withForecast;
	}

	public void build() {
		int n = quotes.size();
		maValues = new double[AppConstants.maPeriods.length][n];
		for (int k = 0; k < AppConstants.maPeriods.length; k++) {
			int p = AppConstants.maPeriods[k];
			double sum = 0;
			// A running sum adds the newest close and drops the close p bars back. For p 5, bar 4
			// gets the mean of closes 0 to 4, and bars 0 to 3 get -100.
			for (int i = 0; i < n; i++) {
				sum += ((KLineItem) quotes.get(i)).getNewPrice();
				if (i >= p)
					sum -= ((KLineItem) quotes.get(i - p)).getNewPrice();
				maValues[k][i] = i >= p - 1 ? sum / p : -100;
			}
		}
		maxPrice = -Double.MAX_VALUE;
		minPrice = Double.MAX_VALUE;
		maxVolume = 0;
		// The range starts from the extreme doubles. With no bars from startIndex on, max stays
		// -Double.MAX_VALUE and min stays Double.MAX_VALUE; volume starts at 0.
		for (int i = startIndex; i < n; i++) {
			KLineItem q = (KLineItem) quotes.get(i);
			maxPrice = Math.max(maxPrice, q.getMaxPrice());
			minPrice = Math.min(minPrice, q.getMinPrice());
			maxVolume = Math.max(maxVolume, q.getVolume());
			for (int k = 0; k < maValues.length; k++) {
				// Skipping -100 keeps averages that are not yet defined out of the price range.
				if (maValues[k][i] != -100) {
					maxPrice = Math.max(maxPrice, maValues[k][i]);
					minPrice = Math.min(minPrice, maValues[k][i]);
				}
			}
		}
		// The forecast levels can only widen the range and never narrow what the bars set.
		if (withForecast && forecast != null) {
			float[] levels = { forecast.getPrice(), forecast.getChange(), forecast.getVolume(), forecast.getTurnover(),
					forecast.getAmplitude(), forecast.getVolumeRatio() };
			for (float level : levels) {
				maxPrice = Math.max(maxPrice, level);
				minPrice = Math.min(minPrice, level);
			}
		}
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public double getMaxVolume() {
		return maxVolume;
	}

	public double[][] getMaValues() {
		return maValues;
	}
}
