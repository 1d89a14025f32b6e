/*
 * On any message, hides the progress overlay and then runs the default message handling.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

final class KLineUpdateHandler extends Handler {

	final KLineActivity activity;

	KLineUpdateHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ProgressOverlay
				.hideProgress();
		super.handleMessage(msg);
	}

}
