/*
 * Click listener that only forwards to KLineActivity.showIndicatorDialog with the activity it
 * holds.
 */
package org.valreno.client.sapp;

import android.view.View;

final class KLineIndicatorClickListener implements View.OnClickListener {

	final KLineActivity activity;

	KLineIndicatorClickListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Opens the indicator dialog through the static helper on KLineActivity.
		KLineActivity.showIndicatorDialog(activity);
	}

}
