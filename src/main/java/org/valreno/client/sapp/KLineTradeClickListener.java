package org.valreno.client.sapp;

import android.view.View;

final class KLineTradeClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineTradeClickListener(KLineActivity activity) {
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
