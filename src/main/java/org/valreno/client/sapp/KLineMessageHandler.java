/*
 * On what 1, points the bottom menu at the current stock, passing 0 as the second argument. Every
 * message, whatever its what value, then calls showPendingNotice.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class KLineMessageHandler extends Handler {

	final KLineActivity activity;

	KLineMessageHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			AppState.bottomMenu
				.setStock(activity.stock, 0);
		}

		KLineActivity.showPendingNotice(activity);

		super.handleMessage(message);
	}

}
