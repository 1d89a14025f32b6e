/*
 * Button listener that asks KLineActivity to zoom out and recomputes its chart data only when the
 * zoom level actually changed.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLineZoomOutClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineZoomOutClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The chart is redrawn only when zoomOut reports a change.
		if (activity.zoomOut()) {
			activity.computeChartData();
		}
	}

}
