/*
 * Click listener that only forwards to KLineActivity.showPeriodDialog with the activity it holds.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLinePeriodClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLinePeriodClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Opens the period dialog through the static helper on KLineActivity.
		KLineActivity.showPeriodDialog(activity);
	}

}
