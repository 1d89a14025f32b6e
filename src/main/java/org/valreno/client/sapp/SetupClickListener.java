/*
 * Switches the training page into setup mode by showing the setup views and hiding the replay
 * view.
 */
package org.valreno.client.sapp;

import android.view.View;

/**
 * Shows the date chart and the setup panel in place of the replay; the next start reads the date
 * from the panel and swaps them back.
 */
final class SetupClickListener implements View.OnClickListener {
	final TrainingActivity activity;

	SetupClickListener(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		activity.setupLayout.setVisibility(View.VISIBLE);
		activity.dividerView.setVisibility(View.VISIBLE);
		activity.selectDateView.setVisibility(View.VISIBLE);
		activity.zoomLayout.setVisibility(View.VISIBLE);
		activity.trainingView.setVisibility(View.GONE);
		// Only visibility and the setupOpen flag change here; nothing is reloaded.
		activity.setupOpen = true;
	}
}
