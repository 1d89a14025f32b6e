package org.valreno.client.sapp;

import android.view.View;

final class KLineDrawClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineDrawClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Draws the price line through the static helper on KLineActivity.
		KLineActivity.drawPriceLine(activity);
	}

}
