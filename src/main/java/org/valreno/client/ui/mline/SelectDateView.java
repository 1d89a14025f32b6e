/*
 * A KLineView whose setData writes chartHeight into the given ChartData before passing it on, so
 * the caller's object changes too. Inside a TrainingActivity the height comes from getChartHeight;
 * anywhere else it is half of screenHeight.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.util.AttributeSet;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.TrainingActivity;
import org.valreno.client.ui.kline.KLineView;

/**
 * The day-bar chart on which a training or review date is chosen: the K-line chart, sized by the
 * training page's chart height there, and by half the screen on the review page.
 */
public class SelectDateView extends KLineView {

	public SelectDateView(Context context) {
		super(context);
	}

	public SelectDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setData(ChartData chartData) {
		if (getContext() instanceof TrainingActivity) {
			chartData.chartHeight = ((TrainingActivity) getContext()).getChartHeight();
		} else {
			chartData.chartHeight = chartData.screenHeight / 2;
		}
		setChartData(chartData);
	}
}
