/*
 * Each calculate method reads chartData.quotes, as KLineItem bars, when it is called and sizes its
 * arrays to the bars present then. Each getter returns null until its method has run, and after
 * that returns the arrays from the last run. The three methods do not depend on each other and may
 * run in any order.
 */
package org.valreno.client.update;

import org.valreno.client.cache.ChartData;
import org.valreno.client.config.AppConstants;
import org.valreno.model.KLineItem;

/**
 * MACD, KDJ and RSI of the chart's bars, one value per bar (index = bar index).
 */
public final class IndicatorCalculator {
	private ChartData chartData;
	private float[] dif;
	private float[] dea;
	private float[] macd;
	private float[][] kdj;
	private float[][] rsi;

	public IndicatorCalculator(ChartData chartData) {
		this.chartData = chartData;
	}

	private KLineItem bar(int i) {
		return (KLineItem) chartData.quotes.get(i);
	}

	/**
	 * MACD: DIF = EMA12 - EMA26 of the close (both starting at the first close), DEA = EMA9 of
	 * DIF, MACD = 2 * (DIF - DEA).
	 */
	public void calculateMacd() {
		int n = chartData.quotes.size();
		dif = new float[n];
		dea = new float[n];
		macd = new float[n];
		double emaShort = 0, emaLong = 0, signal = 0;
		for (int t = 0; t < n; t++) {
			double c = bar(t).getNewPrice();
			if (t == 0) {
				emaShort = c;
				emaLong = c;
			} else {
				// The smoothing factor is 2 / (period + 1). For a period of 12, each close moves
				// the average 2/13 of the way toward itself.
				emaShort += 2.0 / (AppConstants.emaShortPeriod + 1) * (c - emaShort);
				emaLong += 2.0 / (AppConstants.emaLongPeriod + 1) * (c - emaLong);
			}
			double d = emaShort - emaLong;
			signal = t == 0 ? d : signal + 2.0 / (AppConstants.signalPeriod + 1) * (d - signal);
			dif[t] = (float) d;
			dea[t] = (float) signal;
			// For example, DIF 1.0 and DEA 0.6 give a MACD bar of 0.8.
			macd[t] = (float) (2 * (d - signal));
		}
	}

	/**
	 * KDJ(9,3,3): RSV over the last 9 bars (fewer at the start, 50 when high = low),
	 * K = (2K' + RSV) / 3, D = (2D' + K) / 3 starting from 50, J = 3K - 2D.
	 */
	public void calculateKdj() {
		int n = chartData.quotes.size();
		kdj = new float[3][n];
		double k = 50, d = 50;
		for (int t = 0; t < n; t++) {
			double high = bar(t).getMaxPrice();
			double low = bar(t).getMinPrice();
			// The window covers bar t and the smoothingPeriod - 1 bars before it, with fewer bars
			// near the start.
			for (int i = Math.max(0, t - AppConstants.smoothingPeriod + 1); i < t; i++) {
				high = Math.max(high, bar(i).getMaxPrice());
				low = Math.min(low, bar(i).getMinPrice());
			}
			// For example, high 12, low 10 and close 11 give RSV 50. Starting from K and D at 50,
			// the bar then has K 50, D 50 and J 50.
			double rsv = high == low ? 50 : (bar(t).getNewPrice() - low) / (high - low) * 100;
			k = (2 * k + rsv) / 3;
			d = (2 * d + k) / 3;
			kdj[0][t] = (float) k;
			kdj[1][t] = (float) d;
			kdj[2][t] = (float) (3 * k - 2 * d);
		}
	}

	/**
	 * RSI for each of AppConstants.periods: Wilder averages (from 0) of the rises and of the
	 * absolute changes, RSI = 100 * rises / changes (0 when there is no change). Bar 0 stays 0.
	 */
	public void calculateRsi() {
		int n = chartData.quotes.size();
		rsi = new float[AppConstants.periods.length][n];
		for (int r = 0; r < AppConstants.periods.length; r++) {
			int p = AppConstants.periods[r];
			double up = 0, all = 0;
			for (int t = 1; t < n; t++) {
				double change = bar(t).getNewPrice() - bar(t - 1).getNewPrice();
				// Wilder smoothing weights the new change by 1/p. For p 6, a rise of 0.6 from
				// averages of 0 gives up = all = 0.1 and an RSI of 100.
				up = (Math.max(change, 0) + (p - 1) * up) / p;
				all = (Math.abs(change) + (p - 1) * all) / p;
				rsi[r][t] = all == 0 ? 0 : (float) (up / all * 100);
			}
		}
	}

	public float[] getDif() {
		return dif;
	}

	public float[] getDea() {
		return dea;
	}

	public float[] getMacd() {
		return macd;
	}

	public float[][] getKdj() {
		return kdj;
	}

	public float[][] getRsi() {
		return rsi;
	}
}
