/*
 * Click listener that opens the sector dialog only once forecasts exist, so the dialog's choice
 * has a list to index.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLineSectorClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineSectorClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Does nothing until forecasts have been set.
		if (activity.forecasts == null)
			return;

		KLineActivity.showSectorDialog(activity);
	}

}
