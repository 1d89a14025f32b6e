package org.valreno.client.sapp;

import android.view.View;
import android.widget.CompoundButton;

final class BuyCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final NotifiedStockSetupActivity activity;

	BuyCheckListener(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checking shows the buy choices and price field, and unchecking hides them. The
	 * save listener reads them only when checked.
	 */
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			activity.buyGroup.setVisibility(View.VISIBLE);
			activity.buyPriceEdit.setVisibility(View.VISIBLE);
		} else {
			activity.buyGroup.setVisibility(View.GONE);
			activity.buyPriceEdit.setVisibility(View.GONE);
		}
	}
}
