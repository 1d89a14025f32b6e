package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.LoadingDialog;

final class RefreshAllHandler extends Handler {
	final MinuteShapanActivity activity;

	RefreshAllHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the loading dialog first, then starts all five refreshes. DialogDismissHandler
	 * dismisses it.
	 */
	public final void handleMessage(Message message) {
		LoadingDialog.show();
		MinuteShapanActivity.refreshRealtimeData(activity);
		MinuteShapanActivity.refreshForecastData(activity);
		MinuteShapanActivity.refreshSeasonData(activity);
		MinuteShapanActivity.refreshIndexQuotes(activity);
		MinuteShapanActivity.refreshStockQuotes(activity);
	}
}
