/*
 * Handler that ignores the message contents and passes every message to
 * TrainingActivity.onDataLoaded, on the thread of the Looper it was created with.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

/**
 * Posted once the stock's 1-minute bars are in the training view.
 */
final class LoadHandler extends Handler {
	final TrainingActivity activity;

	LoadHandler(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		TrainingActivity.onDataLoaded(activity);
	}
}
