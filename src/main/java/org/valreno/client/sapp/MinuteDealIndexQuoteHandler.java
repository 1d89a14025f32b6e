/*
 * Handles the index-quote reply of MinuteDealActivity: on what 0 the parsed list replaces
 * minuteView's items and scheduleForecastRefresh is called, so each successful quote update is
 * followed by a forecast refresh; any other what goes to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppConstants;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class MinuteDealIndexQuoteHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealIndexQuoteHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String data = msg.getData().getString("result");
            // The deal list is parsed against defaultIndexCode alone, not the activity's codes.
            // The result replaces minuteView's items before the list refreshes.
            String[] codes = new String[]{AppConstants.defaultIndexCode};
            ArrayList dataList = ResponseParser.parseStocks(data, codes);
            this.activity.minuteView.setItems(dataList);
            // Called only on success; an error reply schedules no forecast refresh.
            MinuteDealActivity.scheduleForecastRefresh(this.activity);
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, this.activity.logTag);
    }
}
