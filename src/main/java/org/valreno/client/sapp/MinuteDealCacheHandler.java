/*
 * Handles the self-stock operation reply. A what of 0 parses the "result" string as a stock list
 * and saves it through SelfStockUtil, replacing nothing on screen. Any other what is passed to
 * ErrorHandler as an error code, with the app context and the activity's logTag.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class MinuteDealCacheHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealCacheHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            SelfStockUtil.saveSelfStocks(ResponseParser.parseStockList(msg.getData().getString("result")));
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, this.activity.logTag);
    }
}
