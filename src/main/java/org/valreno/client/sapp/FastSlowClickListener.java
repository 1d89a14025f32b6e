package org.valreno.client.sapp;

import android.view.View;

/**
 * Switches the replay speed that the next start hands to the training view.
 */
final class FastSlowClickListener implements View.OnClickListener {
	final TrainingActivity activity;

	FastSlowClickListener(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		activity.dayMode = !activity.dayMode;
		activity.fastSlowButton.setText(activity.dayMode ? "慢" : "快");
	}
}
