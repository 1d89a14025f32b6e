/*
 * A horizontal row of four TextViews that share the width. Callers fetch the array and write text
 * into it directly.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row above the minute chart: time, price, change and volume of the chosen (or the latest)
 * minute, written by the chart.
 */
public class MinShapanPriceBar extends LinearLayout {
	private TextView[] priceLabels = new TextView[4];

	public MinShapanPriceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		for (int i = 0; i < priceLabels.length; i++) {
			priceLabels[i] = new TextView(context);
			// Zero width with weight 1 makes the four labels split the row evenly, whatever their
			// text.
			addView(priceLabels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public TextView[] getPriceLabels() {
		return priceLabels;
	}
}
