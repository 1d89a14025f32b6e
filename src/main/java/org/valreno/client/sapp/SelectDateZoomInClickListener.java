/*
 * Handles clicks on the review page's zoom-in control. It asks SelectDateActivity to zoom in and
 * reprocesses its data only when that call reports a change.
 */
package org.valreno.client.sapp;

import android.view.View;

final class SelectDateZoomInClickListener implements View.OnClickListener {
	final SelectDateActivity activity;

	SelectDateZoomInClickListener(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		// Data is reprocessed only when zoomIn reports a change.
		if (activity.zoomIn()) {
			activity.processData();
		}
	}
}
