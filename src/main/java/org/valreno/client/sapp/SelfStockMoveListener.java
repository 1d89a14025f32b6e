/*
 * Handles a drag in the self-stock list: moves the stock inside the adapter and sends the move
 * with its from and to indices.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.DragListener;
import org.valreno.model.StockInfo;

final class SelfStockMoveListener implements DragListener {
    SelfStockMoveListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrag(int from, int to) {
        activity.selectedStock = (StockInfo)activity.listAdapter.getItem(from);
        // Both stocks are read before remove and insert shift positions, so item is the one that
        // was at to.
        StockInfo item = (StockInfo)activity.listAdapter.getItem(to);
        activity.listAdapter.remove(activity.selectedStock);
        activity.listAdapter.insert(activity.selectedStock, to);
        // SelfStockQueryHandler toasts only for add and delete, so a Move shows no success toast
        // there.
        activity.actionName = "Move";
        int fromIndex = SelfStockListActivity.stockIndex(activity.selectedStock.getCode());
        int toIndex = SelfStockListActivity.stockIndex(item.getCode());
        activity.sendStockMove(activity.selectedStock, activity.actionName, fromIndex, toIndex);
    }

    final SelfStockListActivity activity;
}
