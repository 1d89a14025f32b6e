/*
 * Builds the list shown by StockListActivity from a query reply, with a fixed SZ399300 entry
 * always placed first.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.StockInfo;

final class StockListQueryHandler extends Handler {

    StockListQueryHandler(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if(message.what == 0) {
            Bundle reply = message.getData();
            String responseText = reply.getString("result");

            ArrayList<StockInfo> stockInfoList = ResponseParser.parseStockList(responseText);
            activity.stocks = new ArrayList<StockInfo>();

            // Because this entry is added first, every parsed stock sits one index later in
            // activity.stocks than in the reply; the reply's first stock ends up at index 1.
            StockInfo sz399300 = new StockInfo();
            sz399300.setCode("SZ399300");
            sz399300.setName("沪深300");
            activity.stocks.add(sz399300);

            for (int i = 0; i<stockInfoList.size(); ++i) {
                activity.stocks.add(stockInfoList.get(i));
            }

            this.activity.showStocks();
        } else {
            // Any nonzero what is treated as an error code.
            ErrorHandler.handleError(activity.getApplicationContext(), message.what, "StockListActivity");
        }
    }

    final StockListActivity activity;
}
