/*
 * Handler that runs SelectDateActivity.processData for every message it receives, on the thread
 * its Looper belongs to.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ProcessDataHandler extends Handler {
	final SelectDateActivity activity;

	ProcessDataHandler(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		activity.processData();
	}
}
