/*
 * Toggles slowMode on the activity and relabels the button: 慢 while slow, 快 while fast.
 */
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
		activity.slowMode = !activity.slowMode;
		activity.fastSlowButton.setText(activity.slowMode ? "慢" : "快");
	}
}
