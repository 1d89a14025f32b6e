package org.valreno.client.sapp;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {
	final MinuteShapanActivity activity;

	RefreshClickListener(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * The click only posts message 0, so the work runs on clearSelectionHandler's thread.
	 */
	public final void onClick(View view) {
		activity.clearSelectionHandler.sendEmptyMessage(0);
	}
}
