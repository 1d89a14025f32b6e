/*
 * Draws the volume panel: one bar per item from the panel bottom up to its volume on a 0 to
 * data.maxVolume scale, two moving-average lines of volume, and the maximum volume as text in the
 * top-left corner. Each draw recomputes the averages into maValues, and drawMaLines and the label
 * code then read them, so drawMaLines depends on draw having filled them first. Finally, the
 * volume and both averages of the selected or last item go into the three static IndexView labels.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.DecimalFormat;

import org.valreno.model.KLineItem;
import org.valreno.core.util.Averages;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.sapp.R;

/**
 * 成交量指标绘制层
 */
public final class VolumeRenderer extends IndicatorLayer {
	private Rect bounds;
	private long currentVolume;
	private Paint paint = new Paint();
	private ChartData data;
	/**
	 * Line and label colours, matched by index to maPeriods.
	 */
	private static final int[] maColors = {Color.YELLOW,0xFFFF00FD};
	private int[]  maPeriods = {5,10};
	/**
	 * Per period, one average per item; -100 marks items with too few earlier volumes.
	 */
	private double[][] maValues ;
	private String tag="IndexVol";
	public VolumeRenderer(Rect bounds, ChartData data)
	{
		this.bounds = bounds;
		this.data = data;
	}
	private int toY(double value)
	{
		return ChartMath.valueToPixelY(value, this.bounds.height(), this.bounds.top, data.maxVolume , 0.0);
	}
	
	/**
	 * Picks the unit from the digit count of the whole part: up to 4 digits plain, 5 to 9 in units
	 * of ten thousand, 10 or more in units of a hundred million, each rounded to a whole number.
	 * Example: 123456 has 6 digits, so 12.3456 prints as 12万.
	 */
	private static String formatVolume(double vol)
	{
		String volume=String.valueOf((long)vol);
		StringBuilder sb = new StringBuilder();
		if(volume.length()<=4){
			sb.append(new DecimalFormat("#0").format(vol));
		}else if(volume.length()<10){
			double d=vol/10000;
			sb.append(new DecimalFormat("#0").format(d)).append("万");
		}else{
			double d=vol/100000000;
			sb.append(new DecimalFormat("#0").format(d)).append("亿");
		}
		return sb.toString();
	}
	private void drawMaLines(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = null;
		paint.setStrokeWidth(1.5f);
		paint.setStyle(Paint.Style.STROKE);
		for (int m = 0; m < maPeriods.length; m++) {
			int numDataPointsNeededToBeDrawn = 0;
			// Placeholder items are skipped, and the path starts at the first item that has a
			// value. It is drawn at the last visible item, so if that item is still a placeholder
			// the continue skips the draw and no line appears.
			for (int i = data.startIndex; i < data.visibleCount+data.startIndex; i++) {
				double maValue = maValues[m][i];
				if ((int) maValue==-100) {
					continue;
				}
				numDataPointsNeededToBeDrawn++;
				int y = toY(maValue);
				int offset = (i - data.startIndex) * data.barWidth + data.barWidth / 2 -1 ;
				paint.setColor(maColors[m]);
				if (numDataPointsNeededToBeDrawn == 1) {
					path = new Path();
					path.moveTo(offset, y);
				} else {
					path.lineTo(offset, y);
				}
				if (i == data.visibleCount+data.startIndex - 1) {
					if (numDataPointsNeededToBeDrawn > 0) {
						canvas.drawPath(path, paint);
					}
				}
			}
		}
	}
	
	/**
	 * 指数线的绘制
	 */
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(bounds);
		currentVolume=(long)data.maxVolume;
		maValues = new double[maPeriods.length][data.quotes.size()];
		for (int r = 0; r < maPeriods.length; ++r) {
			// A period longer than the visible window gets no averages; only its first
			// visibleCount entries are marked -100.
			if (maPeriods[r] > data.visibleCount) {
				for (int i = 0; i < data.visibleCount; ++i) {
					maValues[r][i] = -100f;
				}
				continue;
			}
			int count = 0;
			double sum = 0;
			// Running window sum. With period 5, items 0 to 3 are marked -100 and item 4 gets the
			// sum of items 0 to 4 divided by 5. The oldest volume is then removed before item 5 is
			// added.
			for (int i = 0; i < data.quotes.size(); ++i) {
				sum += ((KLineItem) data.quotes.get(i)).getVolume();
				if (count < maPeriods[r] - 1) {
					maValues[r][i] = -100f;
					++count;
				} else {
					maValues[r][i] = Averages.divide(sum, maPeriods[r]);
                    // The removed index comes from AppConstants.maPeriods, so the window stays
                    // maPeriods[r] wide only while both tables hold the same periods.
                    sum -= ((KLineItem) data.quotes.get( i - AppConstants.maPeriods[r] + 1)).getVolume();
				}
			}
		}
		for (int i = data.startIndex; i < data.quotes.size(); ++i) {
			// Inside this loop, quote is the bar, and chart fields are read through this.data.
			KLineItem quote = (KLineItem) this.data.quotes.get(i);
			// Each bar spans its slot less one pixel, so neighbouring bars keep a gap.
			int left = (i - this.data.startIndex) * this.data.barWidth ;
			int right = left + this.data.barWidth - 1;
			int top = this.bounds.top ;
			int bottom = top + this.bounds.height() - 1;
			top =  toY(quote.getVolume());
			// Rising items (new price above begin price) are red outlines; all others, including
			// unchanged ones, are filled cyan.
			if (quote.getNewPrice() > quote.getBeginPrice()) 
			{
				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.STROKE);
			} 
			else 
			{
				paint.setColor(Color.CYAN);
				paint.setStyle(Paint.Style.FILL);
			}
			canvas.drawRect(new Rect(left, top, right, bottom), paint);
		}//end for
		//画均线
		drawMaLines(canvas);
		canvas.restore();
		Paint paint = new Paint();
		paint.setColor(0xFF7C7E97);
		paint.setAntiAlias(true);
		if(AppState.application==null){
			System.out.println("StaticVariable.myApp==null");
		}
		paint.setTextSize(AppState.application.getResources().getDimension(R.dimen.minline_textsize_small));
		paint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fm2=paint.getFontMetrics();
		// The baseline sits at the text height less 5 pixels, which puts the label just inside the
		// top edge.
		canvas.drawText(formatVolume(data.maxVolume), 1, (int)Math.ceil(fm2.descent-fm2.ascent)-5, paint);
		
		int currentDataPointIndex = -1;
		if (data.quotes != null && data.quotes.size() != 0) {
			if (data.selectedIndex == -1) {
				currentDataPointIndex = data.dataCount - 1;
			} else {
				currentDataPointIndex = data.selectedIndex;
				if (currentDataPointIndex >= data.dataCount - 1) {
					currentDataPointIndex = data.dataCount - 1;
				}
			}
		}
		// With no selection the last item is shown; a selection past the end is clamped to
		// dataCount - 1.
		if (currentDataPointIndex != -1) {
			String value = formatVolume(((KLineItem) data.quotes.get(currentDataPointIndex)).getVolume());
			IndexView.labels[0].setTextColor(Color.WHITE);
			IndexView.labels[0].setText("VOL:" + value);
			// -100 marks too few items for an average, which shows no value.
			value = maValues[0][currentDataPointIndex] == -100 ? "  " : formatVolume(maValues[0][currentDataPointIndex]);
			IndexView.labels[1].setTextColor(maColors[0]);
			IndexView.labels[1].setText("MA"+maPeriods[0]+":" + value);
			value = maValues[1][currentDataPointIndex] == -100 ? "  " : formatVolume(maValues[1][currentDataPointIndex]);
			IndexView.labels[2].setTextColor(maColors[1]);
			IndexView.labels[2].setText("MA"+maPeriods[1]+":" + value);
		}
		else
		{
			IndexView.labels[0].setTextColor(Color.WHITE);
			IndexView.labels[0].setText("VOL:  ");
			IndexView.labels[1].setTextColor(maColors[0]);
			IndexView.labels[1].setText("MA"+maPeriods[0]+":" + "  ");
			IndexView.labels[2].setTextColor(maColors[1]);
			IndexView.labels[2].setText("MA"+maPeriods[1]+":" + "  ");
		}
	}// end draw
	

}
