/*
 * Handles a search reply. Result 0 parses the stock list into activity.searchResults and shows it.
 * Both -1 and -2 show the network error toast, and other codes do nothing.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.config.AppConstants;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.ToastUtil;

final class SearchListHandler extends Handler {
	final SelfFundListActivity activity;

	SearchListHandler(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		int result_code;
		String content;
		Bundle bundle;
		String msg;

		result_code = message.what;
		if (result_code == 0) {
			bundle = message.getData();
			content = bundle.getString("result");
			// searchResults must be stored before showSearchResults, and SearchResultClickListener
			// later indexes it by view id.
			activity.searchResults = ResponseParser.parseStockList(content);
			SelfFundListActivity.showSearchResults(activity);
		}

		if (result_code == -1) {
			msg = AppConstants.networkErrorMessage;
			ToastUtil.showCenteredToast(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}

		if (result_code == -2) {
			msg = AppConstants.networkErrorMessage;
			ToastUtil.showCenteredToast(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
	}
}
