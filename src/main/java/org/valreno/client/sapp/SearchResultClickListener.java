/*
 * Adds a tapped search result to the stored stock list. It finds the stock from the view id and
 * refuses a code already in AppState.cachedList. Otherwise it adds the stock to the adapter and
 * the cache and sends an add request.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.Toast;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.cache.ToastUtil;
import org.valreno.core.stock.Stock;
import org.valreno.model.StockInfo;

final class SearchResultClickListener implements View.OnClickListener {
	final SelfFundListActivity activity;

	SearchResultClickListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		int index;
		String msg;
		Stock stock;

		// This is set before the duplicate check, so operation is Add even when the add is
		// refused. SelfFundListHandler reads it together with selectedStock.
		activity.operation = "Add";
		// search result views carry ids offset by 40000
		activity.selectedStock = (StockInfo) activity.searchResults.get(view.getId() - 40000);

		// Codes match case-insensitively, so sz399300 and SZ399300 count as the same stock. A
		// match returns before anything changes.
		index = 0;
		while (index < AppState.cachedList.size()) {
			if (((StockInfo) AppState.cachedList.get(index)).getCode().equalsIgnoreCase(activity.selectedStock.getCode())) {
				msg = "<" + activity.selectedStock.getName() + ">\u5728\u81ea\u9009\u80a1\u4e2d\u5df2\u5b58\u5728";
				ToastUtil.showCenteredToast(activity.getApplication(), msg, Toast.LENGTH_SHORT);
				return;
			}

			++index;
		}

		// The list and the cache change before the request is sent, so the row appears without
		// waiting for the reply.
		activity.selectableAdapter.add(activity.selectedStock);
		activity.selectableAdapter.notifyDataSetChanged();
		AppState.cachedList.add(activity.selectedStock);
		stock = new Stock(activity.selectedStock.getCode(), activity.selectedStock.getName());
		// Stock supplies the type tag that is sent with the code.
		ApiRequest.operateSelfStock(stock.getTypeTag(), stock.getCode(), activity.operation, activity.operationHandler);
	}
}
