/*
 * Builds bars from {high, low, close, volume} rows with the open set to the close, runs
 * ChartDataBuilder and IndicatorCalculator on them, and compares the results with the numbers
 * worked out in the comments.
 */
package org.valreno.client.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.valreno.client.cache.ChartData;
import org.valreno.model.KLineItem;

/** MA, range, MACD(12,26,9), KDJ(9,3,3) and RSI(6,12,24) against values worked out by hand. */
public class IndicatorMathTest {
	private static final double E = 1e-4;

	private static ArrayList<KLineItem> bars(float[][] hlc) {
		ArrayList<KLineItem> list = new ArrayList<KLineItem>();
		for (float[] b : hlc) {
			KLineItem q = new KLineItem();
			q.setMaxPrice(b[0]);
			q.setMinPrice(b[1]);
			q.setNewPrice(b[2]);
			q.setBeginPrice(b[2]);
			q.setVolume(b[3]);
			list.add(q);
		}
		return list;
	}

	@Test
	public void movingAveragesAndRangeOfTheVisibleBars() {
		ArrayList<KLineItem> q = bars(new float[][] { { 10.5f, 9.5f, 10, 100 }, { 11.5f, 10, 11, 300 },
				{ 10.5f, 9.5f, 10, 200 }, { 12.5f, 11.5f, 12, 400 }, { 13.5f, 12, 13, 500 } });
		ChartDataBuilder builder = new ChartDataBuilder(null, q, null, 3, true);
		// After build, the first four MA5 places hold -100, because MA5 needs five bars; the fifth
		// is 56 / 5 = 11.2.
		builder.build();
		// MA5 exists from the fifth bar on: (10 + 11 + 10 + 12 + 13) / 5.
		assertArrayEquals(new double[] { -100, -100, -100, -100, 11.2 }, builder.getMaValues()[0], E);
		// Bars 3 and 4: highs 12.5, 13.5, lows 11.5, 12, MA5 11.2 -> 11.2..13.5; volume 500.
		assertEquals(13.5, builder.getMaxPrice(), E);
		assertEquals(11.2, builder.getMinPrice(), E);
		assertEquals(500, builder.getMaxVolume(), E);
	}

	@Test
	public void macdKdjAndRsiOfThreeBars() {
		ChartData data = new ChartData();
		data.quotes = bars(new float[][] { { 10.5f, 9.5f, 10, 0 }, { 11.5f, 10, 11, 0 }, { 10.5f, 9.5f, 10, 0 } });
		IndicatorCalculator calc = new IndicatorCalculator(data);
		calc.calculateMacd();
		// EMA12 = 10 + 2/13, EMA26 = 10 + 2/27 after the rise to 11; DEA = 0.2 DIF; MACD = 2 (DIF - DEA).
		double dif1 = 2.0 / 13 - 2.0 / 27;
		// Both EMAs start at the first close, so DIF is 0. Then EMA12 ≈ 10.1538 and EMA26 ≈
		// 10.0741 give DIF ≈ 0.0798, DEA ≈ 0.0160 and MACD ≈ 0.1276.
		assertEquals(0, calc.getDif()[0], E);
		assertEquals(dif1, calc.getDif()[1], E);
		assertEquals(0.2 * dif1, calc.getDea()[1], E);
		assertEquals(1.6 * dif1, calc.getMacd()[1], E);
		calc.calculateKdj();
		// RSV 50, 75, 25 (close in the 9.5..11.5 range); K = (2K' + RSV)/3, D = (2D' + K)/3 from 50.
		double k1 = (100 + 75) / 3.0, d1 = (100 + k1) / 3, k2 = (2 * k1 + 25) / 3, d2 = (2 * d1 + k2) / 3;
		// The first K is 50; then K1 ≈ 58.33, D1 ≈ 52.78, K2 ≈ 47.22, D2 ≈ 50.93 and J2 = 3K2 -
		// 2D2 ≈ 39.81.
		assertEquals(50, calc.getKdj()[0][0], E);
		assertEquals(k1, calc.getKdj()[0][1], E);
		assertEquals(d2, calc.getKdj()[1][2], E);
		assertEquals(3 * k2 - 2 * d2, calc.getKdj()[2][2], E);
		calc.calculateRsi();
		// RSI6: rise 1 then fall 1: up 1/6 then 5/36, change 1/6 then 11/36.
		assertEquals(100, calc.getRsi()[0][1], E);
		assertEquals(500.0 / 11, calc.getRsi()[0][2], E);
		// RSI12: up 11/144, change 23/144.
		assertEquals(1100.0 / 23, calc.getRsi()[1][2], E);
	}
}
