package org.valreno.client.sapp;

import android.view.MotionEvent;
import android.view.View;

final class KLineTouchListener implements View.OnTouchListener {

	final KLineActivity activity;

	KLineTouchListener(KLineActivity activity) {
		this.activity = activity;
	}

	// The training page has no kline view, so its touches are never consumed.
	KLineTouchListener(TrainingActivity activity) {
		this.activity = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();

		// Only touches on the kline view go to the gesture detector and are consumed. Touches on
		// other views are not consumed.
		if(id != R.id.klineview)
			return false;

		activity.gestureDetector.onTouchEvent(event);

		return true;

	}



}
