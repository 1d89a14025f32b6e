package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.valreno.client.config.AppState;

final class RefreshHandler extends Handler {
	final MinuteShapanActivity activity;

	RefreshHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.resetState();
		// When the app is not running, the forecast view is hidden. That also
		// skips the forecast update below.
		if (!AppState.isRunning)
			activity.forecastView.setVisibility(View.GONE);
		if (activity.forecastView.getVisibility() != View.GONE)
			MinuteShapanActivity.updateForecast(activity, -1);
		// seasonData is redrawn as it stands, without a new fetch.
		MinuteShapanActivity.updateMinuteData(activity, activity.seasonData);
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
