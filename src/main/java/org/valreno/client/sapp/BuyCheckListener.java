package org.valreno.client.sapp;

import android.widget.CompoundButton;

final class BuyCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final NotifiedStockSetupActivity activity;

	BuyCheckListener(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checking shows the buy choices and price field, and unchecking hides them (8 is GONE). The
	 * save listener reads them only when checked.
	 */
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			activity.buyGroup.setVisibility(0);
			activity.buyPriceEdit.setVisibility(0);
		} else {
			activity.buyGroup.setVisibility(8);
			activity.buyPriceEdit.setVisibility(8);
		}
	}
}
