/*
 * Moves a dragged stock within the selectable list, then sends the move with both its old and new
 * positions.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.DragListener;
import org.valreno.model.StockInfo;

final class ItemMoveListener implements DragListener {
	final SelfFundListActivity activity;

	ItemMoveListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onDrag(int source, int target) {
		activity.selectedStock = (StockInfo) activity.selectableAdapter.getItem(source);
		activity.selectableAdapter.remove(activity.selectedStock);
		// target applies after removal, so moving B from 1 to 3 in A,B,C,D,E gives A,C,D,B,E.
		activity.selectableAdapter.insert(activity.selectedStock, target);
		activity.operation = "Move";
		activity.sendMove(activity.selectedStock, activity.operation, source, target);
	}
}
