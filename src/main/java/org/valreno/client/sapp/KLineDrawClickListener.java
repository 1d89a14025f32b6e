package org.valreno.client.sapp;

import android.view.View;

final class KLineDrawClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineDrawClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Opens the period dialog through the static helper on KLineActivity.
		KLineActivity.showPeriodDialog(activity);
	}

}
