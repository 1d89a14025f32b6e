package org.valreno.client.sapp;

import org.valreno.client.ui.slist.DragListener;
import org.valreno.shared.model.SelfStock;

final class ItemMoveListener implements DragListener {
	final SelfFundListActivity activity;

	ItemMoveListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onItemMove(int source, int target) {
		// The item is removed and reinserted at target in the adapter before sendMove receives
		// both indices.
		activity.selectedStock = (SelfStock) activity.selectableAdapter.getItem(source);
		activity.selectableAdapter.remove(activity.selectedStock);
		activity.selectableAdapter.insert(activity.selectedStock, target);
		activity.operation = "Move";
		activity.sendMove(activity.selectedStock, activity.operation, source, target);
	}
}
