/*
 * Click listener that only calls KLineActivity.restart for the activity it holds.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLineRefreshClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineRefreshClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Applies the current selection, the same path the period dialog takes.
		KLineActivity.restart(activity);
	}

}
