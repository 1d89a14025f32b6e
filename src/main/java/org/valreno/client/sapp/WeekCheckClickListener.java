package org.valreno.client.sapp;

import android.view.View;

final class WeekCheckClickListener implements View.OnClickListener {
	final SelectDateActivity activity;

	WeekCheckClickListener(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		boolean changed;
		// Data is reprocessed only when zoomOut reports a change.
		changed = activity.zoomOut();
		if (changed) {
			activity.processData();
		}
	}
}
