package org.valreno.client.sapp;

import android.app.ActivityGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.ui.slist.OnRowClickListener;

final class ItemOpenListener implements OnRowClickListener {
	final SelfFundListActivity activity;

	ItemOpenListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The controller selects the item first (the row's page offset added). The pager with its
	 * MinuteDealActivity page opens when AppState.isRunning is false, and ClosePriceLineActivity
	 * opens when it is true.
	 */
	@Override public final void onRowClick(int position) {
		AppState.controller.setStockIndex(activity.currentStart + position);
		if (!AppState.isRunning) {
			ActivityNavigator.navigate(ViewPagerActivity.class, RequestKeys.hxfyKey, AppState.contentLayout, (ActivityGroup) activity.getParent(), null);
		} else {
			ActivityNavigator.navigate(ClosePriceLineActivity.class, RequestKeys.ggqsKey, AppState.contentLayout, (ActivityGroup) activity.getParent(), null);
		}
	}
}
