package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.ViewGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.ui.slist.ColumnSortListener;

final class ItemOpenListener implements ColumnSortListener {
	final SelfFundListActivity activity;

	ItemOpenListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The controller selects the item first. MinuteDealActivity opens when AppState.isRunning is
	 * false, and ClosePriceLineActivity opens when it is true.
	 */
	@Override public final void onItemOpen(int position) {
		AppState.controller.selectItem(position);
		if (!AppState.isRunning) {
			ActivityNavigator.navigate(MinuteDealActivity.class, RequestKeys.minuteDealKey, (ViewGroup) AppState.contentLayout, (ActivityGroup) activity.getParent(), (Bundle) null);
		} else {
			ActivityNavigator.navigate(ClosePriceLineActivity.class, RequestKeys.closePriceLineKey, (ViewGroup) AppState.contentLayout, (ActivityGroup) activity.getParent(), (Bundle) null);
		}
	}
}
