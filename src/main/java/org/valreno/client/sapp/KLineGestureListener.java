package org.valreno.client.sapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class KLineGestureListener extends GestureDetector.SimpleOnGestureListener {
    final KLineActivity activity;

    KLineGestureListener(KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // A long press within 20 px of the move line is handed to deselectHandler. Anywhere else,
        // the cursor jumps to the touch x and the chart redraws.
        if (Math.abs(e.getX() - this.activity.moveLineView.getLeftMargin()) < 20.0f) {
            this.activity.deselectHandler.sendEmptyMessage(0);
            return;
        }
        KLineActivity.selectBarAt(this.activity, (int) e.getX());
        this.activity.drawHandler.sendEmptyMessage(0);
    }
}
