/*
 * Receives a stock search reply, stores the parsed list in activity.searchResults and shows it;
 * network failures produce a toast.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.config.AppConstants;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.ToastUtil;

final class SelfStockResultHandler extends Handler {
    SelfStockResultHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what 0 is success, with the response text under the "result" key.
        if (msg.what == 0) {
            Bundle reply = msg.getData();
            String responseText = reply.getString("result");
            activity.searchResults = ResponseParser.parseStockList(responseText);
            SelfStockListActivity.showSearchResults(activity);
        }
        // Codes -1 and -2 show the same network error toast; any other nonzero code is ignored
        // without feedback.
        if (msg.what == -1) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT);
        }
        if (msg.what == -2) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT);
        }
    }

    final SelfStockListActivity activity;
}
