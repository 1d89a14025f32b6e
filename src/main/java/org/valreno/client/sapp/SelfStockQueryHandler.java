/*
 * Handles the reply to a self-stock list change: the returned list is saved, and a toast confirms
 * an add or delete of activity.selectedStock.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.ToastUtil;
import org.valreno.model.StockInfo;

final class SelfStockQueryHandler extends Handler {
    SelfStockQueryHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle reply = msg.getData();
            String responseText = reply.getString("result");

            // Parse stock list
            ArrayList<StockInfo> stocks = ResponseParser.parseStockList(responseText);
            // Saving happens for every successful reply, whatever actionName holds.
            SelfStockUtil.saveSelfStocks(stocks);

            if (stocks != null) {
                Log.d("SelfStockListActivity", "self stockList=" + stocks.size());
                // actionName is compared ignoring case, so the "Delete" set by
                // SelfStockDeleteConfirmListener still matches here.
                if (activity.actionName.equalsIgnoreCase("add")) {
                    // The toast wraps selectedStock's name in angle brackets, so selectedStock
                    // must be set whenever actionName is add or delete.
                    String msgText = "<" + activity.selectedStock.getName() + ">加入自选成功";
                    ToastUtil.showCenteredToast(activity.getApplicationContext(), msgText, Toast.LENGTH_SHORT);
                }

                // Both checks run independently; any other actionName, such as Move, shows no
                // toast.
                if (activity.actionName.equalsIgnoreCase("delete")) {
                    String msgText = "<" + activity.selectedStock.getName() + ">删除自选成功";
                    ToastUtil.showCenteredToast(activity.getApplicationContext(), msgText, Toast.LENGTH_SHORT);
                }
            }
        } else {
            // Any nonzero what is passed to ErrorHandler as the error code.
            ErrorHandler.handleError(activity.getApplicationContext(), msg.what, "SelfStockListActivity");
        }
    }

    final SelfStockListActivity activity;
}
