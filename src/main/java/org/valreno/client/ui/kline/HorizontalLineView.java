/*
 * A full-width RelativeLayout moved up and down by its top margin, so that its centred one-pixel
 * line sits at the selected bar's close. A PriceView shares that centre at the left end.
 * setChartData gives the same ChartData to the PriceView. prepare() then hides the view when no
 * valid bar is selected; otherwise it turns the close into a y and shifts the view so its middle
 * lands there.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;
import org.valreno.model.KLineItem;

/**
 * Horizontal line of the cross-hair at the selected bar's close, with the close in a PriceView at
 * its left end; hidden while no bar is selected. Its parent must be the RelativeLayout that holds
 * the K-line view.
 */
public class HorizontalLineView extends RelativeLayout {
	private ChartData chartData;
	private PriceView priceView;
	View view;

	public HorizontalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.INVISIBLE);
		view = new View(context);
		view.setBackgroundColor(0xffA0A0A0);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(view, lineParams);
		priceView = new PriceView(context);
		RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		priceParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(priceView, priceParams);
	}

	/**
	 * The line is centred in this view, so it sits half the view's height below its top.
	 */
	public final int getLineOffset() {
		return getHeight() / 2;
	}

	public final void setChartData(ChartData chartData) {
		this.chartData = chartData;
		priceView.setChartData(chartData);
		priceView.requestLayout();
	}

	public final void prepare() {
		// The bounds are checked here because the close is read straight from quotes below.
		if (chartData.selectedIndex < 0 || chartData.quotes == null || chartData.selectedIndex >= chartData.quotes.size()) {
			setVisibility(View.INVISIBLE);
			return;
		}
		setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		// topMargin is chartTop plus ChartMath's y for the close within maxPrice..minPrice over
		// chartHeight, minus the line offset, so the line rather than the view's top lands on the
		// price. For example, chartTop 40, y 100 and height 20 give 40+100-10 = 130.
		params.topMargin = chartData.chartTop
				+ ChartMath.valueToPixelY(((KLineItem) chartData.quotes.get(chartData.selectedIndex)).getNewPrice(),
						chartData.chartHeight, 0, chartData.maxPrice, chartData.minPrice)
				- getLineOffset();
		setLayoutParams(params);
		// The PriceView is invalidated so it draws the newly selected close.
		priceView.invalidate();
	}
}
