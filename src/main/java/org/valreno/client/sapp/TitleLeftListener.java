/*
 * Lowers the controller's stock index by one and clears dataLoaded. It then calls onResume
 * directly, so the page loads again for the new stock.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

/**
 * Moves the review page to the previous stock of the list and loads its bars again.
 */
final class TitleLeftListener implements View.OnClickListener {
	final SelectDateActivity activity;

	TitleLeftListener(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		int i = AppState.controller.getStockIndex();
		// At the first stock nothing moves.
		if (i == 0)
			return;
		AppState.controller.setStockIndex(i - 1);
		activity.dataLoaded = false;
		activity.onResume();
	}
}
