/*
 * Passes a delete gesture at a list position to SelfFundListActivity.deleteStockAt, which does the
 * actual handling.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnItemDeleteListener;

final class ItemDeleteListener implements OnItemDeleteListener {
	final SelfFundListActivity activity;

	ItemDeleteListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onItemDelete(int position) {
		SelfFundListActivity.deleteStockAt(activity, position);
	}
}
