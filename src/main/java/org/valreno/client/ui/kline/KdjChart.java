package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.valreno.core.util.NumberFormatter;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;

/**
 * Draws the K, D and J lines inside bounds and writes the current values into
 * IndexView.labels.
 */
public final class KdjChart extends IndicatorLayer {
	private ChartData chartData;
	private float[][] kdjValues = null;
	private Paint paint = new Paint();
	private float maxValue = 0;
	private float minValue = 0;
	private String indexName = "IndexKDJ";
	private Rect bounds;

	public KdjChart(Rect bounds, ChartData data) {
		this.bounds = bounds;
		this.chartData = data;
	}

	public final void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(bounds);
		if (chartData.kdj != null) {
			// Both limits start at 0, so the scale always includes zero; values 20..80 give a
			// range of 0..80. The scan runs from startIndex to the end of the data, not only the
			// visible part.
			float kMax = 0;
			float kMin = 0;
			for (int j = 0; j < chartData.kdj.length; j++) {
				for (int i = chartData.startIndex; i < chartData.quotes.size(); i++) {
					kMax = (kMax < chartData.kdj[j][i]) ? chartData.kdj[j][i] : kMax;
					kMin = (kMin > chartData.kdj[j][i]) ? chartData.kdj[j][i] : kMin;
				}
			}
			maxValue = kMax;
			minValue = kMin;
			// Sized like kdj[0]. Entries before startIndex stay 0 and are never drawn.
			kdjValues = new float[chartData.kdj.length][chartData.kdj[0].length];
			for (int x = 0; x < chartData.kdj.length; x++) {
				for (int i = chartData.startIndex; i < chartData.quotes.size(); i++) {
					kdjValues[x][i] = ChartMath.valueToPixelY(chartData.kdj[x][i], bounds.height(), bounds.top, maxValue, minValue);
				}
			}
		}
		int[] colors = new int[] { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };
		Paint myLinePaint = new Paint();
		myLinePaint.setStrokeWidth(1.5f);
		myLinePaint.setStyle(Paint.Style.STROKE);
		myLinePaint.setColor(Color.WHITE);
		// At most three lines, one for each entry in colors. Each path starts at startIndex and is
		// drawn on the last visible index. Without the series nothing is drawn.
		for (int i = 0; chartData.kdj != null && i < chartData.kdj.length; i++) {
			myLinePaint.setColor(colors[i]);
			Path path = null;
			for (int j = chartData.startIndex; j < chartData.visibleCount + chartData.startIndex; j++) {
				int pixelX = (j - chartData.startIndex) * chartData.barWidth + chartData.barWidth / 2 - 1;
				if (j == chartData.startIndex) {
					path = new Path();
					path.moveTo(pixelX, kdjValues[i][j]);
				} else {
					path.lineTo(pixelX, kdjValues[i][j]);
				}
				if (j == chartData.visibleCount + chartData.startIndex - 1) {
					canvas.drawPath(path, myLinePaint);
				}
			}
		}
		canvas.restore();
		// 显示指标值
		int index = -1;
		// With no selection, the last data point is shown. A selection past the data is clamped:
		// dataCount 50 and selected 60 give 49.
		if (chartData.quotes != null && chartData.quotes.size() != 0) {
			if (chartData.selectedIndex == -1) {
				index = chartData.dataCount - 1;
			} else {
				index = chartData.selectedIndex;
				index = index < chartData.dataCount - 1 ? index : chartData.dataCount - 1;
			}
		}
		int[] labelColors = new int[] { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };
		if (index != -1 && chartData.kdj != null) {
			// K, D and J map to kdj[0], kdj[1] and kdj[2]; IndexView.labels needs at least
			// three entries.
			String value = NumberFormatter.format(chartData.kdj[0][index]);
			IndexView.labels[0].setTextColor(labelColors[0]);
			IndexView.labels[0].setText("K:" + value);
			value = NumberFormatter.format(chartData.kdj[1][index]);
			IndexView.labels[1].setTextColor(labelColors[1]);
			IndexView.labels[1].setText("D:" + value);
			value = NumberFormatter.format(chartData.kdj[2][index]);
			IndexView.labels[2].setTextColor(labelColors[2]);
			IndexView.labels[2].setText("J:" + value);

		} else {
			// With no data or no series yet, the labels keep their colours but show no value.
			IndexView.labels[0].setTextColor(labelColors[0]);
			IndexView.labels[0].setText("K:  ");
			IndexView.labels[1].setTextColor(labelColors[1]);
			IndexView.labels[1].setText("D:  ");
			IndexView.labels[2].setTextColor(labelColors[2]);
			IndexView.labels[2].setText("J:  ");
		}
		// 指标值打印完毕
	}
}
