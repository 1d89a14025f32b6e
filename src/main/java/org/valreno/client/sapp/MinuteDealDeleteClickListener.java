/*
 * Removes the shown stock from the self-stock lists when the delete view is clicked. The shared
 * lists are changed first, then the server delete is sent, and the buttons are swapped without
 * waiting for its reply, which goes to selfStockHandler. The matching price alert is dropped last.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.cache.AppInitializer;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockInfo;

final class MinuteDealDeleteClickListener implements View.OnClickListener {
    final MinuteDealActivity activity;

    MinuteDealDeleteClickListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Indexes (market type 1) and funds are skipped, so the click does nothing for them.
        if (this.activity.stock.getMarketType() != 1 && !this.activity.stock.isFund()) {
            StockInfo stockInfo = new StockInfo();
            stockInfo.setCode(this.activity.stock.getCode());
            stockInfo.setName(this.activity.stock.getName());
            // Codes are compared ignoring case, and the loop stops at the first match, so a
            // duplicate entry stays. For example, with cachedList holding "abc", "ABC", a click
            // for "AbC" removes only the first entry.
            int i = 0;
            while (i < AppState.cachedList.size()) {
                if (((StockInfo) AppState.cachedList.get(i)).getCode().equalsIgnoreCase(stockInfo.getCode())) {
                    AppState.cachedList.remove(i);
                    break;
                }
                i++;
            }
            // secondaryList is searched in the same way. A code that is absent from either list
            // leaves that list unchanged.
            i = 0;
            while (i < AppState.secondaryList.size()) {
                if (((StockInfo) AppState.secondaryList.get(i)).getCode().equalsIgnoreCase(stockInfo.getCode())) {
                    AppState.secondaryList.remove(i);
                    break;
                }
                i++;
            }
            ApiRequest.operateSelfStock(this.activity.stock.getTypeTag(), this.activity.stock.getCode(), "Delete", this.activity.selfStockHandler);
            this.activity.addButton.setVisibility(View.VISIBLE);
            this.activity.delButton.setVisibility(View.GONE);
            // alertStocks may be null. When present, the first price alert for this stock is removed
            // from AppInitializer and from alertStocks, and the method returns there.
            if (AppState.alertStocks != null) {
                // Only the first alert with the same code is removed, from both AppInitializer and
                // alertStocks. The return ends the method after it.
                int index = 0;
                while (index < AppState.alertStocks.size()) {
                    if (this.activity.stock.getCode().equalsIgnoreCase(((PriceAlert) AppState.alertStocks.get(index)).getCode())) {
                        AppInitializer.removeAlert((PriceAlert) AppState.alertStocks.get(index));
                        AppState.alertStocks.remove(index);
                        return;
                    }
                    index++;
                }
            }
        }
    }
}
