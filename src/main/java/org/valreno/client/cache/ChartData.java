/*
 * Plain data holder with only public fields and no behaviour, shared by one chart page and the
 * views that draw it: the bars, the visible window and selection, the pixel layout of the price
 * and indicator areas, the ranges that scale them, and the indicator series. No field here is
 * derived from another, so whoever changes quotes also has to set the counts, ranges and series.
 */
package org.valreno.client.cache;

import java.util.ArrayList;

import org.valreno.client.model.SeasonInfo;
import org.valreno.core.stock.Stock;
import org.valreno.model.StockSnapshot;

/**
 * What a chart page shares with its views: the bars, the visible window, the sizes, the ranges and
 * the indicator series.
 */
public class ChartData {
	public Stock stock;
	/** KLineItem bars, oldest first. */
	public ArrayList quotes;
	public int dataCount;
	public int visibleCount;
	public int startIndex;
	public int barWidth = 6;
	public int leftOffset;
	/** Absolute index into quotes; -1 = none. */
	public int selectedIndex = -1;
	public int screenWidth;
	public int screenHeight;
	public int chartHeight;
	/** Includes the date row. */
	public int indexHeight;
	public int chartTop;
	public int chartBottom;
	public int indexTop;
	public int indexBottom;
	public double minPrice;
	public double maxPrice;
	public double maxVolume;
	/** One row per AppConstants.maPeriods entry; -100 = no value. */
	public double[][] maValues;
	public float[] dif;
	public float[] dea;
	public float[] macd;
	/** K, D, J. */
	public float[][] kdj;
	/** One row per AppConstants.periods entry. */
	public float[][] rsi;
	public StockSnapshot priceLevels;
	public SeasonInfo seasonInfo;
	/** Set once the bars and ranges are prepared. */
	public boolean ready;
}
