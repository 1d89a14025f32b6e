package org.valreno.client.sapp;

import android.widget.CompoundButton;

final class SellCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final NotifiedStockSetupActivity activity;

	SellCheckListener(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checking shows the sell choices and price field, and unchecking hides them (8 is GONE). The
	 * save listener reads them only when checked.
	 */
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			activity.sellGroup.setVisibility(0);
			activity.sellPriceEdit.setVisibility(0);
		} else {
			activity.sellGroup.setVisibility(8);
			activity.sellPriceEdit.setVisibility(8);
		}
	}
}
