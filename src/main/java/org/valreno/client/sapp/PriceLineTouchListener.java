package org.valreno.client.sapp;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touch events of the chart area.
 */
final class PriceLineTouchListener implements View.OnTouchListener {

    PriceLineTouchListener(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    /**
     * Only touches on the chart view go to the gesture detector. Returning true keeps the
     * following move and up events coming; other views return false.
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent ev) {
        if (view.getId() == R.id.cplineview) {
            // Pass it to gesture detector for further processing.
            this.activity.gestureDetector.onTouchEvent(ev);
            return true;
        }
        return false;
    }
}
