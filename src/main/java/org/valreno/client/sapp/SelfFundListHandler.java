/*
 * Handles the reply to a stock list operation. On success it parses the returned list into
 * AppState.cachedList and, after an add or delete, shows a toast with the stock's name. Any
 * non-zero result code goes to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.ToastUtil;

final class SelfFundListHandler extends Handler {
	final SelfFundListActivity activity;

	SelfFundListHandler(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		int result_code;
		String content;
		Bundle bundle;
		ArrayList list;
		String msg;

		result_code = message.what;
		if (result_code == 0) {
			bundle = message.getData();
			content = bundle.getString("result");
			list = ResponseParser.parseStockList(content);
			// The cache is replaced even when parsing returns null, which leaves cachedList null.
			AppState.cachedList = list;
			if (list != null) {
				Log.d("SelfFundListActivity", "self stockList=" + list.size());
				// The compare ignores case, so the "Add" and "Delete" values set by the listeners
				// match; "Move" gives no toast.
				if (activity.operation.equalsIgnoreCase("add")) {
					msg = "<" + activity.selectedStock.getName() + ">\u52a0\u5165\u81ea\u9009\u6210\u529f";
					ToastUtil.showCenteredToast(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}

				if (activity.operation.equalsIgnoreCase("delete")) {
					msg = "<" + activity.selectedStock.getName() + ">\u5220\u9664\u81ea\u9009\u6210\u529f";
					ToastUtil.showCenteredToast(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			}
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), result_code, "SelfFundListActivity");
		}
	}
}
