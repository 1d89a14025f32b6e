/*
 * Passes every touch on the attached view to the activity's gesture detector. Returning true
 * consumes each event, so the view's own onTouchEvent never runs and the detector gets the whole
 * gesture.
 */
package org.valreno.client.sapp;

import android.view.MotionEvent;
import android.view.View;

final class MinuteDealTouchListener implements View.OnTouchListener {
    final MinuteDealActivity activity;

    MinuteDealTouchListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
