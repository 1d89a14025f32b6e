/*
 * Receives the page quote reply: what 0 carries the response text under the "result" key, and any
 * other value is an error code.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.ExtendedQuote;

final class SelfStockDataHandler extends Handler {
    SelfStockDataHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle reply = msg.getData();
            String responseText = reply.getString("result");
            // The response is parsed against a copy of the activity's page stocks, then the items
            // go to postToRefreshHandler, the next refresh is scheduled and clearLoading runs, in
            // that order.
            ArrayList<ExtendedQuote> items = ResponseParser.parseStockPage(responseText, SelfStockListActivity.copyPageStocks(activity));
            SelfStockListActivity.postToRefreshHandler(activity, items);
            SelfStockListActivity.scheduleRefresh(activity);
            SelfStockListActivity.clearLoading(activity);
        } else {
            // The nonzero what value is passed on as the error code.
            ErrorHandler.handleError(activity.getApplicationContext(), msg.what, "SelfStockListActivity");
        }
    }

    final SelfStockListActivity activity;
}
