package org.valreno.client.sapp;

import android.view.View;

final class KLineMenuClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineMenuClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Applies the current selection, the same path the period dialog takes.
		KLineActivity.restart(activity);
	}

}
