/*
 * Raises the controller's stock index by one and clears dataLoaded. It then calls onResume
 * directly, so the page loads again for the new stock.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

/**
 * Moves the review page to the next stock of the list and loads its bars again.
 */
final class TitleRightListener implements View.OnClickListener {
	final SelectDateActivity activity;

	TitleRightListener(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		int i = AppState.controller.getStockIndex();
		// At the last stock nothing moves.
		if (i + 1 >= AppState.controller.getStockList().size())
			return;
		// With 5 stocks, index 3 moves to 4; at index 4 the check above returns first, since 5 >=
		// 5.
		AppState.controller.setStockIndex(i + 1);
		activity.dataLoaded = false;
		activity.onResume();
	}
}
