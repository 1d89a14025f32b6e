/*
 * Removes the shown stock from the local self-stock lists, asks the server to delete it through
 * operateSelfStock, and flips the add and delete buttons at once. It also drops the stock's price
 * alert, using the same AppState lists that the add listener fills.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.model.PriceAlert;
import org.valreno.model.StockInfo;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.config.AppState;
import org.valreno.client.cache.AppInitializer;

final class DeleteStockClickListener implements android.view.View.OnClickListener {
	final MinuteShapanActivity activity;

	DeleteStockClickListener(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Stocks with market type 1 and funds are skipped, so nothing changes for them.
		if (activity.stock.getMarketType() != 1 && !activity.stock.isFund()) {
			StockInfo stockInfo = new StockInfo();
			stockInfo.setCode(activity.stock.getCode());
			stockInfo.setName(activity.stock.getName());
			// Codes match ignoring case, and only the first match is removed. The break after
			// remove also stops the loop from reading the shifted list.
			for (int i = 0; i < AppState.cachedList.size(); i++) {
				StockInfo item = (StockInfo) AppState.cachedList.get(i);
				if (item.getCode().equalsIgnoreCase(stockInfo.getCode())) {
					AppState.cachedList.remove(i);
					break;
				}
			}

			// The same first-match removal is applied to secondaryList.
			for (int i = 0; i < AppState.secondaryList.size(); i++) {
				StockInfo item = (StockInfo) AppState.secondaryList.get(i);
				if (item.getCode().equalsIgnoreCase(stockInfo.getCode())) {
					AppState.secondaryList.remove(i);
					break;
				}
			}

			// The request is sent without waiting, and its reply goes to selfStockHandler.
			ApiRequest.operateSelfStock(activity.stock.getTypeTag(), activity.stock.getCode(), "Delete",
					activity.selfStockHandler);
			activity.addButton.setVisibility(View.VISIBLE);
			activity.delButton.setVisibility(View.GONE);
			// alertStocks may be null. When it is present, the first alert for this code is
			// unregistered before it is removed from the list.
			if (AppState.alertStocks != null) {
				for (int i = 0; i < AppState.alertStocks.size(); i++) {
					PriceAlert priceAlert = (PriceAlert) AppState.alertStocks.get(i);
					if (activity.stock.getCode().equalsIgnoreCase(priceAlert.getCode())) {
						AppInitializer.removeAlert((PriceAlert) AppState.alertStocks.get(i));
						AppState.alertStocks.remove(i);
						break;
					}
				}

			}
		}
	}
}
