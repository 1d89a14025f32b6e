/*
 * Hides the shared progress overlay whenever any message arrives, then passes the message to the
 * base Handler, whose default does nothing.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

final class DialogDismissHandler extends Handler {
	final MinuteShapanActivity activity;

	DialogDismissHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		ProgressOverlay.hideProgress();
		super.handleMessage(message);
	}
}
