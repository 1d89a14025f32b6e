package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.StockInfo;

final class MinuteDealAddClickListener implements View.OnClickListener {
    final MinuteDealActivity activity;

    MinuteDealAddClickListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Indexes and funds cannot be added. cachedList is updated before the server call, and the
        // buttons swap without waiting for the reply.
        if (this.activity.stock.getMarketType() != 1 && !this.activity.stock.isFund()) {
            StockInfo stockInfo = new StockInfo();
            stockInfo.setCode(this.activity.stock.getCode());
            stockInfo.setName(this.activity.stock.getName());
            AppState.cachedList.add(stockInfo);
            ApiRequest.operateSelfStock(this.activity.stock.getTypeTag(), this.activity.stock.getCode(), "Add", this.activity.selfStockHandler);
            this.activity.delButton.setVisibility(View.VISIBLE);
            this.activity.addButton.setVisibility(View.GONE);
        }
    }
}
