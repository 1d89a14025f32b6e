/*
 * Reads long presses on the minute chart. It either selects a data point, clears the selection, or
 * cycles the highlighted tab. Each outcome ends by posting message 0 to refreshHandler. Presses at
 * or below minuteView's content height do nothing.
 */
package org.valreno.client.sapp;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class MinuteDealGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MinuteDealActivity activity;

    MinuteDealGestureListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // Filled only to get the screen width in pixels, which is checked against the raw x below.
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only presses above the bottom of minuteView's content are handled (y in the view less
        // than its content height).
        if (((int) e.getY()) < this.activity.minuteView.getContentHeight()) {
            int idx;
            int tab = -1;
            int i;
            // Presses at or left of minuteView's left edge, or whose raw x reaches the screen
            // width, pick or clear a point. Other presses cycle tabs.
            if (((int) e.getX()) <= this.activity.minuteView.getLeftEdge() || e.getRawX() >= metrics.widthPixels) {
                // A press within 20 px of getScale() clears the selection instead of picking a
                // point.
                if (Math.abs(e.getX() - this.activity.getScale()) < 20.0f) {
                    this.activity.minuteView.setSelectedIndex(-1);
                    this.activity.refreshHandler.sendEmptyMessage(0);
                    return;
                }
                // Example: with 241 items and a left edge of 480, an x of 240 gives 240 * 240 /
                // 480 = 120.
                idx = (int) (e.getX() * (this.activity.minuteView.getPointCount() - 1) / this.activity.minuteView.getLeftEdge());
                this.activity.minuteView.setSelectedIndex(idx);
                this.activity.refreshHandler.sendEmptyMessage(0);
                return;
            } else if (this.activity.stock.getMarketType() > 1) {
                // Long press on the right side cycles to the next tab
                i = 0;
                // Finds the first pressed tab and resets it to normal. If no tab is pressed, tab
                // stays -1 and the next tab is 0.
                while (true) {
                    if (i >= this.activity.tabPressed.length) {
                        break;
                    } else if (this.activity.tabPressed[i]) {
                        this.activity.tabButtons[i].setBackgroundResource(R.drawable.bg_minutebtn_normal);
                        this.activity.tabPressed[i] = false;
                        tab = i;
                        break;
                    } else {
                        i++;
                    }
                }
                // Type 3 cycles 0, 1, 2 and type 2 cycles 0, 1. For example, type 3 with tab 2
                // pressed gives 3, which wraps to 0.
                i = tab + 1;
                if (this.activity.stock.getMarketType() == 3 && i > 2) {
                    i = 0;
                }
                if (this.activity.stock.getMarketType() == 2 && i > 1) {
                    i = 0;
                }
                this.activity.tabPressed[i] = true;
                this.activity.tabButtons[i].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
                this.activity.minuteView.showTab(i);
                this.activity.refreshHandler.sendEmptyMessage(0);
            }
        }
    }
}
