/*
 * Draws counts as a ring of arcs. setIndexData stores the array, and each onDraw sums it and gives
 * entry i a sweep of 360 * counts[i] / total degrees in colour chartLineColors[i], going
 * clockwise.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.valreno.client.config.AppConstants;

/**
 * A ring of four arcs, one per season (spring, summer, autumn, winter), each as long as that
 * season's share of the counts and drawn in the season's colour.
 */
public class ArcImageView extends View {
	private int[] counts;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ArcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setIndexData(int[] data) {
		counts = data;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (counts == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < counts.length; i++) {
			total += counts[i];
		}
		// The stroke is a sixth of the shorter side and the oval is inset by a sixth, so for a
		// size of 120 the oval runs from 20 to 100 with a stroke 20 wide.
		float size = Math.min(getWidth(), getHeight());
		paint.setStrokeWidth(size / 6);
		RectF oval = new RectF(size / 6, size / 6, size * 5 / 6, size * 5 / 6);
		float start = -90;
		// An all-zero total leaves the ring empty. Counts {1,1,2} give sweeps of 90, 90 and 180
		// degrees, starting at -90, which is the top.
		for (int i = 0; i < counts.length && total > 0; i++) {
			float sweep = 360f * counts[i] / total;
			paint.setColor(AppConstants.chartLineColors[i]);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}
}
