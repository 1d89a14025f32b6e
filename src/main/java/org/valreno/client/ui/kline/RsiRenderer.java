/*
 * Draws the RSI panel. All period rows of data.rsi share one value range that always includes
 * zero; they are converted to pixel rows and drawn as one polyline per row in white, yellow and
 * magenta. It then writes rows 0 to 2 for the selected or last item into the three static
 * IndexView labels, titled with AppConstants.periods.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.valreno.core.util.NumberFormatter;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;
import org.valreno.client.config.AppConstants;

/**
 * RSI 指标实现
 */
public final class RsiRenderer extends IndicatorLayer 
{
	private Rect bounds; //在画布上呈现内容的边界

	private ChartData data;

	/**
	 * One row of pixel positions per RSI period, sized like data.rsi; only columns from startIndex
	 * onward are filled.
	 */
	private float[][] rsiValues = null; //各周期RSI数据对应的纵坐标

	private Paint paint = new Paint();

	private float maxRsi = 0;
	
	private float minRsi = 0;
	/**
	 * Set on each draw to data.startIndex raised to at least 1. It sets where scanning and drawing
	 * begin, while x positions still use data.startIndex.
	 */
	private int startIndex=1;
	private String tag="IndexRSI";

	public RsiRenderer(Rect bounds, ChartData data)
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
		// Index 0 is never scanned or drawn. When data.startIndex is 0, the lines begin at item 1
		// in slot 1.
		startIndex = data.startIndex;
		if(startIndex==0){
			startIndex=1;
		}
		// Both extremes are seeded with 0, so RSI values of 30 to 70 give a range of 0 to 70, not
		// 30 to 70.
		float maxVal=0;
		float minVal=0;
		if (data.rsi!=null){
			for (int i=0;i<data.rsi.length;i++){
				for (int j=startIndex;j<data.quotes.size(); j++){
					maxVal = (maxVal < data.rsi[i][j]) ?  data.rsi[i][j] : maxVal;
					minVal = (minVal > data.rsi[i][j]) ?  data.rsi[i][j] : minVal;
				}
			}
			maxRsi = maxVal;
			minRsi = minVal;
			// Every row is sized by row 0, which must cover quotes.size() items.
			rsiValues=new float[data.rsi.length][data.rsi[0].length];
			for (int i=0;i<data.rsi.length;i++){
				for (int j=startIndex;j<data.quotes.size(); j++){
					rsiValues[i][j]=ChartMath.valueToPixelY(data.rsi[i][j], bounds.height(), bounds.top, maxVal, minVal);
				}
			}
		}
		//画各周期RSI线
		Path currentPath = null;
		Paint paint = new Paint();
		paint.setStrokeWidth(1.5f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		int[] contentColor = new int[] {Color.WHITE,Color.YELLOW,Color.MAGENTA};
		for (int k=0;data.rsi!=null && k<data.rsi.length;k++){
			paint.setColor(contentColor[k]);
			// With barWidth 10 and data.startIndex 0, the first point is item 1 at x = 10 + 5 - 1
			// = 14. Each row's path is drawn once, at the last visible item.
			for (int i = startIndex; i < data.visibleCount + data.startIndex; i++){
				int offset = (i - data.startIndex) * data.barWidth + data.barWidth / 2 - 1;
				if (i == startIndex){
					currentPath = new Path();
					currentPath.moveTo(offset, rsiValues[k][i]);
				}
				else{
					currentPath.lineTo(offset, rsiValues[k][i]);
				}
				if (i == data.visibleCount + data.startIndex - 1){
					canvas.drawPath(currentPath, paint);
				}
			}
		}
		
		canvas.restore();
		//显示选中项或最后一项的数据
		int currentDataPointIndex = -1;
		if (data.quotes != null && data.quotes.size() != 0)
		{
			if (data.selectedIndex == -1)
			{
				currentDataPointIndex = data.dataCount -1;
			}
			else
			{
				currentDataPointIndex = data.selectedIndex;
				if (currentDataPointIndex >= data.dataCount - 1)
				{
					currentDataPointIndex = data.dataCount - 1;
				}
			}
		}
		int[] contentColors = new int[] {Color.WHITE,Color.YELLOW,Color.MAGENTA};
		// The labels need data.rsi to hold at least three rows. With no selection they show item
		// dataCount - 1; a selection past the end is clamped to that item.
		if (currentDataPointIndex!= -1 && data.rsi!=null)
		{
			String value = NumberFormatter.format(data.rsi[0][currentDataPointIndex]);
			IndexView.labels[0].setTextColor(contentColors[0]);
			IndexView.labels[0].setText("RSI"+ AppConstants.periods[0]+":" + value);

			value = NumberFormatter.format(data.rsi[1][currentDataPointIndex]);
			IndexView.labels[1].setTextColor(contentColors[1]);
			IndexView.labels[1].setText("RSI"+ AppConstants.periods[1]+":" + value);

			value = NumberFormatter.format(data.rsi[2][currentDataPointIndex]);
			IndexView.labels[2].setTextColor(contentColors[2]);
			IndexView.labels[2].setText("RSI"+ AppConstants.periods[2]+":" + value);

		}
		else
		{
			IndexView.labels[0].setTextColor(contentColors[0]);
			IndexView.labels[0].setText("RSI"+ AppConstants.periods[0]+":   ");

			IndexView.labels[1].setTextColor(contentColors[1]);
			IndexView.labels[1].setText("RSI"+ AppConstants.periods[1]+":   ");

			IndexView.labels[2].setTextColor(contentColors[2]);
			IndexView.labels[2].setText("RSI"+ AppConstants.periods[2]+":   ");
		}
	}

}
