/*
 * Handles a quote page reply: parses it against activity.buildPageStocks, hands the items to
 * sendQuoteList, schedules the next refresh and finishes loading.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.model.ExtendedQuote;

final class StockListQuoteHandler extends Handler {
    StockListQuoteHandler(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle reply = msg.getData();
            String responseText = reply.getString("result");
            ArrayList<ExtendedQuote> items = ResponseParser.parseStockPage(responseText, activity.buildPageStocks());
            activity.sendQuoteList(items);
            activity.scheduleRefresh();
            activity.finishLoading();
        } else {
            ErrorHandler.handleError(activity.getApplicationContext(), msg.what, "StockListActivity");
        }
        // hideProgress runs after both success and error, so the overlay is hidden whatever the
        // outcome.
        ProgressOverlay.hideProgress();
    }

    final StockListActivity activity;
}
