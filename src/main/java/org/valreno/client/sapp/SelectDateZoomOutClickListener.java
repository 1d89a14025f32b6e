/*
 * Handles clicks on the review page's zoom-out control. It asks SelectDateActivity to zoom out and
 * reprocesses its data only when that call reports a change.
 */
package org.valreno.client.sapp;

import android.view.View;

final class SelectDateZoomOutClickListener implements View.OnClickListener {
	final SelectDateActivity activity;

	SelectDateZoomOutClickListener(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		// Data is reprocessed only when zoomOut reports a change.
		if (activity.zoomOut()) {
			activity.processData();
		}
	}
}
