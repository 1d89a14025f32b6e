package org.valreno.client.sapp;

import android.view.View;

final class KLineSectorClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineSectorClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Does nothing until pendingItems has been set.
		if (activity.pendingItems == null)
			return;

		KLineActivity.showSectorDialog(activity);
	}

}
