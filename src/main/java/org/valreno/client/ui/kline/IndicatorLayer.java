/*
 * The renderers shown are built with their bounds and the ChartData; draw paints them onto the
 * given canvas.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;

/**
 * One indicator of the K-line's indicator panel, drawn by IndexView.
 */
public abstract class IndicatorLayer {

	public abstract void draw(Canvas canvas);

}
