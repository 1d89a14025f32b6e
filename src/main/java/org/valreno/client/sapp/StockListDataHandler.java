/*
 * Handles a stock list reply: on what 0 the response text under "result" is parsed into
 * activity.stocks, replacing the old list, and showStocks redraws it; any other code goes to
 * ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class StockListDataHandler extends Handler {
    StockListDataHandler(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle reply = msg.getData();
            String responseText = reply.getString("result");
            activity.stocks = ResponseParser.parseStockList(responseText);
            activity.showStocks();
        } else {
            ErrorHandler.handleError(activity.getApplicationContext(), msg.what, "StockListActivity");
        }
    }

    final StockListActivity activity;
}
