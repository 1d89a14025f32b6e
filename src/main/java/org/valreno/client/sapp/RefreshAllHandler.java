/*
 * Shows the progress overlay, then reloads everything for the activity in a fixed order: stock,
 * snapshots, season, realtime data and minute data.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

final class RefreshAllHandler extends Handler {
	final MinuteShapanActivity activity;

	RefreshAllHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		ProgressOverlay.showProgress();
		MinuteShapanActivity.loadStock(activity);
		MinuteShapanActivity.requestSnapshots(activity);
		MinuteShapanActivity.requestSeason(activity);
		MinuteShapanActivity.requestRealtimeData(activity);
		MinuteShapanActivity.requestMinuteData(activity);
	}
}
