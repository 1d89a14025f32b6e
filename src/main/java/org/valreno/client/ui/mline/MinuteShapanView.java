/*
 * Setters push in the data. update() works out the running averages, the price range and the
 * volume peak, and fills the price labels. onDraw draws from those cached values, so update must
 * run after the data changes and before drawing. Prices use the top three quarters of the content
 * height and volume the rest. Subclasses can narrow the plot by overriding getChartWidth.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.valreno.client.config.AppConstants;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.StockQuote;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;

/**
 * The intraday chart: one point per trading minute (241, or 271 for futures) of price (white),
 * average price (yellow: turnover so far over volume so far) and volume bars below, the A-F forecast levels as coloured lines, the
 * season count as a dotted line and the chosen minute as a vertical line.
 */
public class MinuteShapanView extends View {
	Stock stock;
	StockSnapshot[] snapshots;
	ArrayList records;
	ArrayList quotes;
	/**
	 * The cursor draws a dark gray line in the price area only. The selected index draws a
	 * full-height line and picks the minute shown in the labels. A value of -1 means none.
	 */
	int cursorPosition = -1;
	int selectedIndex = -1;
	TextView[] priceLabels;
	MinShapanPriceBar priceBar;
	int viewWidth;
	int viewHeight;
	float maxPrice;
	float minPrice;
	double maxVolume;
	float[] avgPrices;
	Paint paint = new Paint();

	public MinuteShapanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPriceLabels(TextView[] labels) {
		priceLabels = labels;
	}

	public void setPriceBar(MinShapanPriceBar bar) {
		priceBar = bar;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public void setSnapshots(StockSnapshot[] snapshots) {
		this.snapshots = snapshots;
	}

	/** The day's one-minute bars (KLineItem), oldest first. */
	public void setRecords(ArrayList records) {
		this.records = records;
	}

	/** The real-time quotes: [0] this stock. */
	public void setQuotes(ArrayList data) {
		this.quotes = data;
	}

	public void setCursorPosition(int position) {
		cursorPosition = position;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public int getPointCount() {
		return stock == null ? 241 : stock.getTotalMinutes();
	}

	public int getChartWidth() {
		return viewWidth;
	}

	/** x of the chosen minute's line, far off the chart when none is chosen. */
	public float getSelectedX() {
		return selectedIndex < 0 ? -1000F : toX(selectedIndex);
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewWidth > 0 && viewHeight > 0)
			setMeasuredDimension(viewWidth, viewHeight);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	float toX(int index) {
		// Spreads the points so the first sits at 0 and the last at the right edge. For example,
		// 241 points over 480 pixels put index 120 at 240.
		return index * (float) getChartWidth() / (getPointCount() - 1);
	}

	float toY(float price) {
		// Maps maxPrice to y 2 and minPrice to 4 pixels above the bottom of the price area. For
		// example, height 400 gives a span of 296, so minPrice lands at 298.
		return 2 + (maxPrice - price) * (getContentHeight() * 0.75F - 4) / (maxPrice - minPrice);
	}

	public int getContentHeight() {
		return viewHeight;
	}

	float prevClose() {
		// The previous close comes from the first bar, then from the first quote, and is otherwise
		// 0, which callers take as unknown.
		if (records != null && records.size() > 0)
			return ((KLineItem) records.get(0)).getLastDayPrice();
		if (quotes != null && quotes.size() > 0 && quotes.get(0) != null)
			return (float) ((StockQuote) quotes.get(0)).getPrevClose();
		return 0F;
	}

	/** Works out the price and volume ranges and writes the chosen or latest minute to the price bar. */
	public void update() {
		maxPrice = -Float.MAX_VALUE;
		minPrice = Float.MAX_VALUE;
		// The volume peak starts at 1, so the bar heights in onDraw never divide by zero.
		maxVolume = 1;
		int n = records == null ? 0 : Math.min(records.size(), getPointCount());
		avgPrices = new float[n];
		double amount = 0, volume = 0;
		for (int i = 0; i < n; i++) {
			KLineItem q = (KLineItem) records.get(i);
			amount += q.getNewPrice() * q.getVolume();
			volume += q.getVolume();
			// This is a running volume-weighted average. For example, prices 10 and 12 with
			// volumes 100 and 300 give (1000+3600)/400 = 11.5. Before any volume, the bar's own
			// price is used.
			avgPrices[i] = volume > 0 ? (float) (amount / volume) : q.getNewPrice();
			maxPrice = Math.max(maxPrice, Math.max(q.getNewPrice(), avgPrices[i]));
			minPrice = Math.min(minPrice, Math.min(q.getNewPrice(), avgPrices[i]));
			maxVolume = Math.max(maxVolume, q.getVolume());
		}
		// The six snapshot values join the range so that their lines stay on the chart.
		if (snapshots != null && snapshots[0] != null) {
			StockSnapshot s = snapshots[0];
			float[] levels = { s.getPrice(), s.getChange(), s.getVolume(), s.getTurnover(), s.getAmplitude(), s.getVolumeRatio() };
			for (int i = 0; i < levels.length; i++) {
				maxPrice = Math.max(maxPrice, levels[i]);
				minPrice = Math.min(minPrice, levels[i]);
			}
		}
		float last = prevClose();
		if (last > 0) {
			maxPrice = Math.max(maxPrice, last);
			minPrice = Math.min(minPrice, last);
		}
		// A flat or empty range is opened around minPrice so toY never divides by zero. For
		// example, all prices at 10 give 9 to 11.
		if (maxPrice <= minPrice) {
			maxPrice = minPrice + 1;
			minPrice = minPrice - 1;
		}
		if (priceLabels == null || n == 0)
			return;
		// Uses the selected minute when it lies within the bars, and the latest one otherwise.
		KLineItem q = (KLineItem) records.get(selectedIndex >= 0 && selectedIndex < n ? selectedIndex : n - 1);
		int digits = stock == null ? 2 : stock.getContractType();
		// Dates longer than 11 characters show only what follows the first 11.
		priceLabels[0].setText(q.getDate().length() > 11 ? q.getDate().substring(11) : q.getDate());
		priceLabels[1].setText(NumberFormatter.format(q.getNewPrice(), digits));
		priceLabels[2].setText(last > 0 ? NumberFormatter.format(q.getNewPrice() - last, digits) : "--");
		priceLabels[3].setText(String.valueOf((long) q.getVolume()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getChartWidth();
		int height = getContentHeight();
		if (width <= 0 || height <= 0)
			return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, width - 1, height - 1, paint);
		// Volume bars grow up from the bottom edge into the lower quarter.
		float priceBottom = height * 0.75F;
		canvas.drawLine(0, priceBottom, width, priceBottom, paint);
		if (snapshots != null && snapshots[0] != null) {
			StockSnapshot s = snapshots[0];
			float[] levels = { s.getPrice(), s.getChange(), s.getVolume(), s.getTurnover(), s.getAmplitude(), s.getVolumeRatio() };
			for (int i = 0; i < levels.length; i++) {
				paint.setColor(AppConstants.chartFillColors[i]);
				canvas.drawLine(0, toY(levels[i]), width, toY(levels[i]), paint);
			}
		}
		if (cursorPosition > 0 && cursorPosition < getPointCount()) {
			paint.setColor(Color.DKGRAY);
			canvas.drawLine(toX(cursorPosition), 0, toX(cursorPosition), priceBottom, paint);
		}
		int n = avgPrices == null ? 0 : Math.min(avgPrices.length, records == null ? 0 : records.size());
		for (int i = 0; i < n; i++) {
			KLineItem q = (KLineItem) records.get(i);
			float x = toX(i);
			paint.setColor(Color.CYAN);
			// A bar's length is its volume over the peak, times the volume area less 2 pixels. For
			// example, height 400 gives an area of 98, so half the peak draws 49.
			canvas.drawLine(x, height, x, height - (float) (q.getVolume() / maxVolume * (height - priceBottom - 2)), paint);
			// Lines join each point to the one before it, so a single bar draws none.
			if (i > 0) {
				KLineItem p = (KLineItem) records.get(i - 1);
				paint.setColor(Color.WHITE);
				canvas.drawLine(toX(i - 1), toY(p.getNewPrice()), x, toY(q.getNewPrice()), paint);
				paint.setColor(Color.YELLOW);
				canvas.drawLine(toX(i - 1), toY(avgPrices[i - 1]), x, toY(avgPrices[i]), paint);
			}
		}
		if (selectedIndex >= 0) {
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(getSelectedX(), 0, getSelectedX(), height, paint);
		}
	}
}
