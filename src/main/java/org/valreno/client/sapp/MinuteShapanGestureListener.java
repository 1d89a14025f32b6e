/*
 * Long presses on MinuteShapanActivity's minute chart set or clear minuteView's selected point,
 * and both branches then post an empty message 0 to refreshHandler. Dividing by the chart width
 * after multiplying by getPointCount() - 1 maps the right edge to the last index: x 600, width 600
 * and 241 points give 240.
 */
package org.valreno.client.sapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MinuteShapanGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MinuteShapanActivity activity;

	MinuteShapanGestureListener(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void onLongPress(MotionEvent motionEvent) {
		// A press within 20 px of the minute scale x clears the selection instead of picking a
		// point.
		if (Math.abs(motionEvent.getX() - activity.getMinuteScale()) < 20F) {
			activity.minuteView.setSelectedIndex(-1);
			activity.refreshHandler.sendEmptyMessage(0);
		} else {
			// map the touch position onto a data point index of the chart
			int offset = (int) (motionEvent.getX() * (activity.minuteView.getPointCount() - 1)
					/ activity.minuteView.getChartWidth());
			// Example: x 300, 241 points and width 600 give 300 * 240 / 600 = 120. The fraction
			// is truncated toward zero.
			activity.minuteView.setSelectedIndex(offset);
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}
}
