/*
 * On what 0, parses the "result" text into activity.stocks and calls showStocks; any nonzero what
 * is reported through ErrorHandler with the activity name as tag.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class StockListRefreshHandler extends Handler {
    StockListRefreshHandler(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle reply = msg.getData();
            String responseText = reply.getString("result");
            // The old list is replaced, not merged.
            activity.stocks = ResponseParser.parseStockList(responseText);
            activity.showStocks();
        } else {
            ErrorHandler.handleError(activity.getApplicationContext(), msg.what, "StockListActivity");
        }
    }

    final StockListActivity activity;
}
