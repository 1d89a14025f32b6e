/*
 * On confirmation, removes the stock at the stored position from the selectable list and sends a
 * delete request for it.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

import org.valreno.model.StockInfo;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final SelfFundListActivity activity;
	private final int position;

	DeleteConfirmListener(SelfFundListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
		// The item is read at click time by the position fixed when the dialog was built. It and
		// operation are kept on the activity, where SelfFundListHandler reads them for its toast.
		activity.selectedStock = (StockInfo) activity.selectableAdapter.getItem(position);
		activity.selectableAdapter.remove(activity.selectedStock);
		dialog.dismiss();
		activity.operation = "Delete";
		activity.sendDelete(activity.selectedStock, activity.operation);
	}
}
