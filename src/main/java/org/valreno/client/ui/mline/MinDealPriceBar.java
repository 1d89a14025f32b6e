/*
 * Keeps the four equal-width labels of MinShapanPriceBar and adds nothing of its own.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The price row of the tick page.
 */
public class MinDealPriceBar extends MinShapanPriceBar {
	public MinDealPriceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
