/*
 * Click listener bound to a MinuteShapanActivity; every click calls the static restartDisplay with
 * that activity.
 */
package org.valreno.client.sapp;

import android.view.View;

final class MinuteShapanRefreshClickListener implements android.view.View.OnClickListener {
	final MinuteShapanActivity activity;

	MinuteShapanRefreshClickListener(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to restartDisplay; the clicked view is not read.
	 */
	public final void onClick(View view) {
		MinuteShapanActivity.restartDisplay(activity);
	}
}
