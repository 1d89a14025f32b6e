package org.valreno.client.sapp;

import android.view.View;

final class KLineNullCheckClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineNullCheckClickListener(KLineActivity activity) {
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
