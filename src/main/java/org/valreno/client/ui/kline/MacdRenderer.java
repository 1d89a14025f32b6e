/*
 * Draws the MACD panel inside a fixed rectangle of the canvas from the series held in a shared
 * ChartData. Each draw call rescales DIF and DEA on one range and MACD on its own, both symmetric
 * about zero, and converts them to pixel rows kept in the fields. It then draws MACD bars from the
 * panel's middle row and DIF and DEA as white and yellow polylines. Last, it writes the DIF, DEA
 * and MACD values of the selected item, or of the last item, into the three static IndexView
 * labels, which the other indicator layers also overwrite.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import org.valreno.core.util.NumberFormatter;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;

/**
 * MACD 指标实现
 */
public final class MacdRenderer extends IndicatorLayer 
{
	private Rect bounds; //在画布上呈现内容的边界

	private ChartData data;

	/**
	 * Pixel rows, indexed like the data arrays; only entries from data.startIndex onward are
	 * filled, and earlier ones stay 0. The three arrays keep their contents between draw calls.
	 */
	private float[] macdBars = null; //MACD 引用的MACD数据项的柱线

	private float[] difPoints = null; //DIF 引用的MACD数据项的DIF线

	private float[] deaPoints = null; //DEA 引用的MACD数据项的DEA线

	private Paint paint = new Paint();

	/**
	 * Half-height of the value range; each min field is its negation, so the range is symmetric
	 * about zero.
	 */
	private float maxAbsDif = 0;
	private float minDif = 0;
	private float maxAbsMacd = 0;
	private float minMacd = 0;
	private String tag="IndexMACD";

	public MacdRenderer(Rect bounds, ChartData data)
	{
		this.bounds = bounds;
		this.data = data;
	}

	/**
	 * 指数线的绘制
	 */
	@Override
	public void draw(Canvas canvas)
	{
		canvas.save();
		canvas.clipRect(bounds);
		// Both extremes start at 0, so the range always contains zero even when every value has
		// the same sign.
		float minVal=0;
		float maxVal= 0;
		// Scaling runs only when all three series exist. The drawing below reads macdBars,
		// difPoints and deaPoints, and draws nothing while they are missing.
		if (data.dif!=null&&data.dea!=null&&data.macd!=null)
		{
			for (int i = data.startIndex;i < data.quotes.size(); i++)
			{
				if (maxVal < data.dif[i])
				{
					maxVal = data.dif[i];
				}
				if (minVal > data.dif[i])
				{
					minVal = data.dif[i];
				}
				if (maxVal < data.dea[i])
				{
					maxVal = data.dea[i];
				}
				if (minVal > data.dea[i])
				{
					minVal = data.dea[i];
				}
			}
			// Example: a largest value of 3 and a smallest of -5 give a range of -5 to 5 shared by
			// DIF and DEA, so both lines use one scale.
			maxAbsDif = Math.max(Math.abs(maxVal),Math.abs(minVal));
			minDif = -1 * maxAbsDif ;
			float[] tmpDeaPoints = new float[data.dea.length];
			for (int i = data.startIndex; i < data.quotes.size(); i++)
			{
				tmpDeaPoints[i] = ChartMath.valueToPixelY(data.dea[i], bounds.height(), bounds.top, maxAbsDif, minDif);
			}
			deaPoints = tmpDeaPoints;
			float[] tmpDifPoints = new float[data.dif.length];
			for (int i = data.startIndex; i < data.quotes.size(); i++)
			{
				tmpDifPoints[i] = ChartMath.valueToPixelY(data.dif[i], bounds.height(), bounds.top, maxAbsDif, minDif);
			}
			difPoints = tmpDifPoints;
			maxVal = 0;
			minVal = 0;
			for(int i = data.startIndex;i < data.quotes.size(); i++)
			{
				if(maxVal < data.macd[i])
				{
					maxVal = data.macd[i];
				}
				if(minVal > data.macd[i])
				{
					minVal = data.macd[i];
				}
			}
			// MACD gets its own symmetric range, so bar heights do not share a scale with the two
			// lines.
			maxAbsMacd = Math.max(Math.abs(maxVal),Math.abs(minVal));
			minMacd = -1 * maxAbsMacd;
			float[] tmpMacdBars = new float[data.macd.length];
			for (int j = data.startIndex; j < data.quotes.size(); j++)
			{
				tmpMacdBars[j] = ChartMath.valueToPixelY(data.macd[j], bounds.height(), bounds.top, maxAbsMacd, minMacd);
			}
			macdBars = tmpMacdBars;
		}
		 //绘制macd柱线
		float base = bounds.top + bounds.height()/2;
		// Bars run from base, the panel's middle row, to each value's row. They continue past the
		// visible window and the clip hides them. A value exactly on base draws nothing.
		for(int i = data.startIndex;macdBars != null && i < data.quotes.size();i++)
		{
			// This centres the bar in its slot. With barWidth 10, slot 2 gives x = 25.
			float left = (float)((i - data.startIndex + 0.5) * data.barWidth);
			float closeValue = macdBars[i];
			// Screen y grows downward, so a row greater than base is a negative value drawn below
			// the middle.
			if(closeValue > base)
			{
				//绿色在 base 之下
				paint.setColor(Color.GREEN);
				canvas.drawLine(left, closeValue, left, base, paint);
			}
			if(closeValue < base)
			{
				//红色在 base 之上
				paint.setColor(Color.RED);
				canvas.drawLine(left, base, left, closeValue, paint);
			}
		}
		//画白色DIF线 
		Path currentPath = null;
		// This local paint shadows the field, which keeps the bar colour.
		Paint paint = new Paint();
		paint.setStrokeWidth(1.5f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// Only the visible window is traced. The path starts at data.startIndex and is drawn once,
		// at the last visible item, so a visibleCount of 0 draws no line.
		for (int i = data.startIndex; difPoints != null && i < data.visibleCount + data.startIndex; i++)
		{
			// This is the integer slot centre minus one pixel. With barWidth 10, slot 2 gives x =
			// 24.
			int offset = (i - data.startIndex) * data.barWidth + data.barWidth / 2 - 1;
			if (i == data.startIndex)
			{
				currentPath = new Path();
				currentPath.moveTo(offset, difPoints[i]);
			}
			else
			{
				currentPath.lineTo(offset, difPoints[i]);
			}
			if (i == data.visibleCount + data.startIndex - 1)
			{
				canvas.drawPath(currentPath, paint);
			}
		}
		//画黄色DEA线
		paint.setColor(Color.YELLOW);
		currentPath = null;
		for (int i = data.startIndex; deaPoints != null && i < data.visibleCount + data.startIndex; i++)
		{
			int offset = (i - data.startIndex) * data.barWidth + data.barWidth / 2 - 1;
			if (i == data.startIndex)
			{
				currentPath = new Path();
				currentPath.moveTo(offset, deaPoints[i]);
			}
			else
			{
				currentPath.lineTo(offset, deaPoints[i]);
			}
			if (i == data.visibleCount + data.startIndex - 1)
			{
				canvas.drawPath(currentPath, paint);
			}
		}
		canvas.restore();
		//显示选中项或最后一项的数据
		int lastYPointIndex = -1;
		if (data.quotes != null && data.quotes.size() != 0)
		{
			// With no selection (-1) the last item is shown; a selection past the end is clamped,
			// so dataCount 100 and selectedIndex 120 give 99.
			if (data.selectedIndex == -1)
			{
				lastYPointIndex = data.dataCount -1;
			}
			else
			{
				lastYPointIndex = data.selectedIndex;
				if (lastYPointIndex >= data.dataCount - 1)
				{
					lastYPointIndex = data.dataCount - 1;
				}
			}
		}
		Log.d(tag, "-----------------   "+lastYPointIndex+"     "+data.selectedIndex+"    "+data.startIndex+"   "+data.dataCount);
		int[] contentColor = new int[] {Color.WHITE,Color.YELLOW,Color.MAGENTA};
		// The labels read raw series values, not pixel rows; macdBars is set only inside the
		// scaling branch.
		if (lastYPointIndex != -1 && macdBars != null)
		{
			String value = NumberFormatter.format(data.dif[lastYPointIndex]);
			IndexView.labels[0].setTextColor(contentColor[0]);
			IndexView.labels[0].setText("DIF:" + value);
			
			value = NumberFormatter.format(data.dea[lastYPointIndex]);
			IndexView.labels[1].setTextColor(contentColor[1]);
			IndexView.labels[1].setText("DEA:" + value);
			
			value = NumberFormatter.format(data.macd[lastYPointIndex]);
			IndexView.labels[2].setTextColor(contentColor[2]);
			IndexView.labels[2].setText("MACD:" + value);
		}
		else
		{
			IndexView.labels[0].setTextColor(contentColor[0]);
			IndexView.labels[0].setText("DIF:  ");
			
			IndexView.labels[1].setTextColor(contentColor[1]);
			IndexView.labels[1].setText("DEA:  ");
			
			IndexView.labels[2].setTextColor(contentColor[2]);
			IndexView.labels[2].setText("MACD:  ");
		}
	}
}
