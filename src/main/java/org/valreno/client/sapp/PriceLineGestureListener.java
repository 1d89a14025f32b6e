/*
 * Turns gestures on the price chart into actions on ClosePriceLineActivity. Scrolls and far taps
 * move the selected bar to the finger's x and post a redraw to refreshHandler. A tap near the
 * moving line signals closePriceLineHandler. A mostly vertical fling steps the controller's stock
 * index and reloads. Every handler except the near-line tap returns false.
 */
package org.valreno.client.sapp;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.valreno.client.config.AppState;

/**
 * Handles various gesture events.
 */
final class PriceLineGestureListener extends
        GestureDetector.SimpleOnGestureListener {

    PriceLineGestureListener(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }
    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        // Only the current finger position e2 is used, not the scroll distance, so the selection
        // follows the finger; the redraw is posted as message 0 rather than drawn here.
        ClosePriceLineActivity.setKIndex(this.activity, (int) e2.getX());
        this.activity.refreshHandler.sendEmptyMessage(0);
        return false;
    }

    /**
     * A tap within 20 px of the moving line goes to closePriceLineHandler, e.g. line at 300 and tap at 315
     * gives 15. A tap farther away moves the selection to the tap.
     */
    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        float xdistance =
            Math.abs(e.getX() - this.activity.moveLineView.getLeftMargin());

        if (xdistance < 20) {
            this.activity.closePriceLineHandler.sendEmptyMessage(0);
            return true;
        }

        ClosePriceLineActivity.setKIndex(this.activity, (int) e.getX());
        this.activity.refreshHandler.sendEmptyMessage(0);

        return false;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        Log.d("ClosePriceLineActivity", "e1.getX()=" + e1.getX() + "---e2.getX()="
              + e2.getX() + "---velocityX=" + velocityX);
        // A fling that rises more than 50 px with under 50 px of sideways drift moves to the
        // previous stock, and a falling one moves to the next. For example, y going from 400 to
        // 320 with x drift 10 gives 80 > 50, so the index drops by one. Shorter or more diagonal
        // flings change nothing.
        int currentIndex = 0;
        if (e1.getY() > e2.getY()) {
            if (e1.getY() - e2.getY() > 50.0F
                    && Math.abs(e2.getX() - e1.getX())
                    < 50.0F
                    && Math.abs(velocityY) > 0.0F) {
                currentIndex = AppState.controller.getStockIndex();
                currentIndex = --currentIndex;
                AppState.controller.setStockIndex(currentIndex);

                // The selection is reset to -1 before loadData fetches the new stock.
                this.activity.sharedData.selectedIndex = -1;
                this.activity.loadData();
            }
        } else {
            if (e2.getY() - e1.getY() > 50.0F
                    && Math.abs(e2.getX() - e1.getX())
                    < 50.0F
                    && Math.abs(velocityY) > 0.0F) {
                currentIndex = AppState.controller.getStockIndex();
                currentIndex = ++currentIndex;
                AppState.controller.setStockIndex(currentIndex);

                this.activity.sharedData.selectedIndex = -1;
                this.activity.loadData();
            }
        }
        return false;
    }
}
