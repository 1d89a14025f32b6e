/*
 * Button listener that asks KLineActivity to zoom in and recomputes its chart data only when the
 * zoom level actually changed.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLineZoomInClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineZoomInClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The chart is redrawn only when zoomIn reports a change.
		if (activity.zoomIn()) {
			activity.computeChartData();
		}
	}

}
