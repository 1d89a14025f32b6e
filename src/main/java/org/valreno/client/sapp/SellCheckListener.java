package org.valreno.client.sapp;

import android.view.View;
import android.widget.CompoundButton;

final class SellCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final NotifiedStockSetupActivity activity;

	SellCheckListener(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checking shows the sell choices and price field, and unchecking hides them. The
	 * save listener reads them only when checked.
	 */
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			activity.sellGroup.setVisibility(View.VISIBLE);
			activity.sellPriceEdit.setVisibility(View.VISIBLE);
		} else {
			activity.sellGroup.setVisibility(View.GONE);
			activity.sellPriceEdit.setVisibility(View.GONE);
		}
	}
}
