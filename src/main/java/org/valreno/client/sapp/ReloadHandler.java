package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class ReloadHandler extends Handler {
	final MinuteShapanActivity activity;

	ReloadHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * A what of 1 also points the bottom menu at the current stock before the reload. Other values
	 * only reload.
	 */
	public final void handleMessage(Message message) {
		if (message.what == 1)
			AppState.bottomMenu.setStock(activity.stock, 0);
		MinuteShapanActivity.checkNotification(activity);
		super.handleMessage(message);
	}
}
