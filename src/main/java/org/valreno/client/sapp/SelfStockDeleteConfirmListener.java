/*
 * Runs when the delete dialog of SelfStockListActivity is confirmed. It removes the row at the
 * stored position from the list adapter and dismisses the dialog, then sends a Delete request and
 * removes the stock's alert.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

import org.valreno.model.StockInfo;

final class SelfStockDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    SelfStockDeleteConfirmListener(SelfStockListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The item is read before remove(), since position would then point at the next row.
        // selectedStock stays set for the request and the alert removal below.
        StockInfo stock = (StockInfo)activity.listAdapter.getItem(position);
        activity.selectedStock = stock;
        activity.listAdapter.remove(stock);
        dialog.dismiss();
        activity.actionName = "Delete";
        activity.sendStockAction(activity.selectedStock, activity.actionName);
        SelfStockListActivity.removeAlertFor(activity.selectedStock);
    }

    final SelfStockListActivity activity;
    /**
     * The adapter position captured when the dialog was built. The adapter must not change before
     * the click, or another row is deleted.
     */
    private final int position;
}
