/*
 * Click listener that flips TrainingActivity.drawEnabled and recolors its own button to show the
 * new state: a fixed ARGB color when on, gray when off.
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * Turns the bar boxes of the replay on or off for the next start.
 */
final class RectToggleClickListener implements View.OnClickListener {
	final TrainingActivity activity;
	final Button button;

	RectToggleClickListener(TrainingActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override public final void onClick(View view) {
		activity.drawEnabled = !activity.drawEnabled;
		button.setTextColor(activity.drawEnabled ? 0xffffcccc : Color.GRAY);
	}
}
