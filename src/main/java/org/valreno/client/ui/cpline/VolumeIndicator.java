/*
 * Paints the volume bars and their 5- and 10-period moving averages for the visible window of
 * ChartData onto a canvas supplied by IndexView. It then writes the maximum volume at the top
 * left. Finally it fills IndexView's static labels with the volume and averages of the selected
 * quote, or of the last one. IndexView builds a new instance for each redraw, and draw recomputes
 * the averages from all quotes on every call.
 */
package org.valreno.client.ui.cpline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.DecimalFormat;

import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.sapp.KLineActivity;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;
import org.valreno.core.util.Averages;

/**
 * 
 * 成交量指标        
 *
 */

public final class VolumeIndicator extends Indicator {
	private Rect bounds;
	private ChartData chartData;
	private Paint paint;
	private int periods[];
	/**
	 * One row per period and one column per quote; -100 marks a position with too few prior
	 * quotes.
	 */
	private double maValues[][];
	private long maxVolume;
	private String title = "IndexVol";
	private final static int maColors[] = { Color.YELLOW, 0xFFFF00FD };

	public VolumeIndicator(Rect rect, ChartData data) {
		paint = new Paint();
		periods = (new int[] { 5, 10 });
		bounds = rect;
		chartData = data;
	}

	/**
	 * This scales a value between 0 and chartData.maxVolume into the height of bounds.
	 */
	private int toY(double y) {// 转换成高度值
		return ChartMath.valueToPixelY(y, bounds.height(), bounds.top,
				chartData.maxVolume, 0.0D);
	}

	public final void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(bounds);
		maxVolume = (long) chartData.maxVolume;
		// 移动平均数据
		double values[][] = new double[periods.length][chartData.quotes.size()];
		for (int period = 0; period < periods.length; period++) {
			// A period longer than the visible window gets no line: entries up to visibleCount are
			// set to -100.
			if (periods[period] > chartData.visibleCount) {
				for (int i = 0; i < chartData.visibleCount; i++)
					values[period][i] = -100D;
			} else {
				double sum = 0.0;
				// Running window sum: with period 5, indices 0-3 get -100, and index 4 gets the
				// sum of volumes 0-4 passed to Averages.divide. The volume at i -
				// AppConstants.maPeriods[period] + 1 is then subtracted before the next add.
				for (int i = 0, count = 0; i < chartData.quotes.size(); i++) {
					sum += ((KLineItem) chartData.quotes.get(i)).getVolume();
					if (count < periods[period] - 1) {
						values[period][i] = -100D;
						count++;
					} else {
						values[period][i] = Averages.divide(sum, periods[period]);
						sum -= ((KLineItem) chartData.quotes
								.get(i - AppConstants.maPeriods[period] + 1))
								.getVolume();
					}
				}
			}
		}
		maValues = values;

		for (int i = chartData.startIndex; i < chartData.quotes.size(); i++) {
			KLineItem quote = (KLineItem) chartData.quotes.get(i);
			long volume = (long) quote.getVolume();
			// Each bar is a one-pixel line at its slot's left edge, from the bottom row of bounds
			// up to the scaled volume.
			int leftX = (i - chartData.startIndex) * chartData.barWidth;
			int bottomY = bounds.top + bounds.height() - 1;
			int topY = toY(quote.getVolume());
			// Red when the new price exceeds the begin price; cyan otherwise, including equal
			// prices.
			if (quote.getNewPrice() > quote.getBeginPrice()) {
				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(leftX, bottomY, leftX, topY, paint);
			} else {
				paint.setColor(Color.CYAN);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawLine(leftX, bottomY, leftX, topY, paint);
			}
		}
		// 绘制MA5，MA10
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置该属性，在绘制时抗锯齿
		linePaint.setStrokeWidth(1.5F);
		linePaint.setStyle(Paint.Style.STROKE); // 设置填充方式或描边或者是两个都有STROKE_AND_FILL

		for (int i = 0; i < periods.length; i++) {
			Path path = null;
			int counter = 0;
			// Only visible indices are plotted; the path starts at the first non-sentinel average
			// and is drawn once the last visible index is reached.
			for (int j = chartData.startIndex; j < chartData.visibleCount
					+ chartData.startIndex; j++) {
				double maValue = maValues[i][j];
				if ((int) maValue != -100) {
					counter++;
					int y = toY(maValue);
					// Centres the point in its bar: with barWidth 6, slot 2 sits at 12 + 3 - 1 =
					// 14.
					int x = (j - chartData.startIndex) * chartData.barWidth
							+ chartData.barWidth / 2 - 1;
					linePaint.setColor(KLineActivity.colors[i]);
					if (counter == 1) {
						path = new Path();
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
					// 最后一天的值
					if (j == chartData.visibleCount + chartData.startIndex - 1
							&& counter > 0)
						canvas.drawPath(path, linePaint);
				}
			}
		}
		canvas.restore();

		// 写上最大成交量
		Paint paint = new Paint();
		paint.setColor(0xFF7C7E97);
		paint.setAntiAlias(true);
		paint.setTextSize(AppState.application.getResources().getDimension(R.dimen.minline_textsize_small));
		paint.setTextAlign(Paint.Align.LEFT);
		FontMetrics fontmetrics = paint.getFontMetrics();
		double h = fontmetrics.descent - fontmetrics.ascent;
		String s = formatVolume(chartData.maxVolume);
		int textHeight = (int) Math.ceil(h);
		// A baseline at the font's full height minus 5 keeps the label near the top edge.
		canvas.drawText(s, 1.0f, textHeight - 5, paint);
		int selectedIndex = -1;
		if (chartData.quotes != null && chartData.quotes.size() != 0) {
			// A -1 selection, or one at or past the last quote, falls back to dataCount - 1.
			if (chartData.selectedIndex == -1)
				selectedIndex = chartData.dataCount - 1;
			else if (chartData.selectedIndex < chartData.dataCount - 1)
				selectedIndex = chartData.selectedIndex;
			else
				selectedIndex = chartData.dataCount - 1;
		}
		// 在IndexView的底部写数据
		KLineItem sd = null;
		if (selectedIndex != -1) {
			sd = (KLineItem) chartData.quotes.get(selectedIndex);
			long v = (long) sd.getVolume(); // 成交量
			String sv = formatVolume(v);
			IndexView.labels[0].setTextColor(Color.WHITE);
			IndexView.labels[0].setText("VOL:" + sv);
			// 先显示MA5
			// -100 marks too few quotes for an average, which shows no value.
			String smv = maValues[0][selectedIndex] == -100D ? "  " : formatVolume(maValues[0][selectedIndex]);
			IndexView.labels[1].setTextColor(maColors[0]);
			IndexView.labels[1].setText("MA5:" + smv);

			// 再显示MA10
			smv = maValues[1][selectedIndex] == -100D ? "  " : formatVolume(maValues[1][selectedIndex]);
			IndexView.labels[2].setTextColor(maColors[1]);
			IndexView.labels[2].setText("MA10:" + smv);
		} else {
			IndexView.labels[0].setTextColor(Color.WHITE);
			IndexView.labels[0].setText("VOL:  ");
			// 先显示MA5
			IndexView.labels[1].setTextColor(maColors[0]);
			IndexView.labels[1].setText("MA5:  ");

			// 再显示MA10
			IndexView.labels[2].setTextColor(maColors[1]);
			IndexView.labels[2].setText("MA10:  ");
		}

	}

	/**
	 * 格式化成交量
	 */
	private static String formatVolume(double v) {
		// The unit depends on the integer digit count: up to 4 digits print as is, 5 to 9 are
		// divided by 10000 with 万, and 10 or more by 1e8 with 亿. DecimalFormat rounds half-even,
		// so 98765 becomes 10万.
		String volume = String.valueOf((long) v);
		if (volume.length() <= 4) {
			return new DecimalFormat("#0").format(v);
		} else if (volume.length() < 10) {
			return new DecimalFormat("#0").format(v / 10000.0D) + "万";
		} else {
			return new DecimalFormat("#0").format(v / 1.0E8D) + "亿";
		}
	}

}
