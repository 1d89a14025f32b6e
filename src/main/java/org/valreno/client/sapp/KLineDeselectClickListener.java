/*
 * Click listener that holds the K-line activity; its only job is to queue a deselect request to
 * that activity.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLineDeselectClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineDeselectClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Posts message 0 to deselectHandler instead of clearing the selection here.
		activity.deselectHandler.sendEmptyMessage(0);
	}

}
