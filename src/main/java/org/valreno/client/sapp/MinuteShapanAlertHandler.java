/*
 * Handler that reacts to the alert-check result for MinuteShapanActivity by optionally updating
 * the shared bottom menu and then running checkNotification.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class MinuteShapanAlertHandler extends Handler {
	final MinuteShapanActivity activity;

	MinuteShapanAlertHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Carries the result of the alert check: a what of 1 also points the bottom menu at the current
	 * stock before checkNotification. Other values only run checkNotification.
	 */
	public final void handleMessage(Message message) {
		if (message.what == 1)
			AppState.bottomMenu.setStock(activity.stock, 0);
		MinuteShapanActivity.checkNotification(activity);
		// The base Handler.handleMessage does nothing, so this call does not change the outcome.
		super.handleMessage(message);
	}
}
