/*
 * Handles the tick request reply. A what of 0 parses the "result" string into tickRecords. Any
 * other what is passed to ErrorHandler as an error code, with the activity's logTag.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class MinuteDealTradeHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealTradeHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String result = msg.getData().getString("result");
            this.activity.tickRecords = ResponseParser.parseTicks(result);
            // A null parse only logs. Nothing is applied, no thread starts, and
            // scheduleQuoteRefresh is not called, so no further quote refresh is scheduled here.
            if (this.activity.tickRecords != null) {
                Log.d(this.activity.logTag, "dealDataList.size=" + this.activity.tickRecords.size());
                MinuteDealActivity.applyTicks(this.activity, this.activity.tickRecords);
                // checkLatestDeal runs on a new MinuteDealTradeThread, so it does not block this
                // handler's thread.
                new MinuteDealTradeThread(this).start();
                MinuteDealActivity.scheduleQuoteRefresh(this.activity);
                return;
            }
            Log.d(this.activity.logTag, "dealDataList=null");
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, this.activity.logTag);
    }
}
