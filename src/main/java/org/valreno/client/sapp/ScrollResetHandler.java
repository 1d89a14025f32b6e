/*
 * Clears the chart selection by setting the selected index to -1, then posts an empty message 0 to
 * the activity's refreshHandler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ScrollResetHandler extends Handler {
	final MinuteShapanActivity activity;

	ScrollResetHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.minuteView.setSelectedIndex(-1);
		activity.refreshHandler.sendEmptyMessage(0);
		super.handleMessage(message);
	}
}
