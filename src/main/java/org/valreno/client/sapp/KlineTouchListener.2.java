package org.valreno.client.sapp;

import android.view.MotionEvent;
import android.view.View;

final class KlineTouchListener implements View.OnTouchListener {

    KlineTouchListener(TrainingActivity trainingactivity) {
        super();
        activity = trainingactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Returning true consumes touches on the kline view only; touches on other views are
        // passed on.
        return view.getId() == R.id.klineview;
    }

    final TrainingActivity activity;

}
