/*
 * Handles the training page's zoom-in control. The date chart data is prepared again only when
 * zoomIn reports a change.
 */
package org.valreno.client.sapp;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {
	final TrainingActivity activity;

	ZoomInClickListener(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		// The date chart is rebuilt only when the bar width changed.
		if (activity.zoomIn()) {
			TrainingActivity.prepareChartData(activity);
		}
	}
}
