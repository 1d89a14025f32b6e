package org.valreno.client.sapp;

import android.view.View;

import org.valreno.model.StockInfo;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.config.AppState;

final class AddStockClickListener implements android.view.View.OnClickListener {
	final MinuteShapanActivity activity;

	AddStockClickListener(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Indices and suspended stocks cannot be added. The local list is updated and the buttons flip
	 * without waiting for the reply on selfStockHandler.
	 */
	public final void onClick(View view) {
		if (activity.stock.getMarketType() != 1 && !activity.stock.isFund()) {
			StockInfo stockInfo = new StockInfo();
			stockInfo.setCode(activity.stock.getCode());
			stockInfo.setName(activity.stock.getName());
			AppState.cachedList.add(stockInfo);
			ApiRequest.operateSelfStock(activity.stock.getTypeTag(), activity.stock.getCode(), "Add",
					activity.selfStockHandler);
			activity.delButton.setVisibility(View.VISIBLE);
			activity.addButton.setVisibility(View.GONE);
		}
	}
}
