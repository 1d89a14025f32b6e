/*
 * Click listener that takes an index from TrainingActivity.randomIndex and posts it as arg1 of a
 * what-0 message to selectDateHandler.
 */
package org.valreno.client.sapp;

import android.view.View;

/**
 * Picks a random day of the loaded history as the training date.
 */
final class RandomClickListener implements View.OnClickListener {
	final TrainingActivity activity;

	RandomClickListener(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		int i = TrainingActivity.randomIndex(activity);
		activity.selectDateHandler.sendMessage(activity.selectDateHandler.obtainMessage(0, i, 0));
	}
}
