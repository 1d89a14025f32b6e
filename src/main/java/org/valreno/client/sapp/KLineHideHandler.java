/*
 * Any message hides both zoom buttons as INVISIBLE, so they keep their layout space, and then
 * falls through to the default handling.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class KLineHideHandler extends Handler {

	final KLineActivity activity;

	KLineHideHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.zoomInButton.setVisibility(View.INVISIBLE);
		activity.zoomOutButton.setVisibility(View.INVISIBLE);
		super.handleMessage(msg);
	}

}
