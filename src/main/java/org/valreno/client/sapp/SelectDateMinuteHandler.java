/*
 * Last step of the review request chain in SelectDateActivity: it parses the minute bars and, once
 * forecastList is filled, packs the minute bars, the selected day's quote, the forecast data,
 * date, code and name into a HashMap and opens ReviewActivity inside the parent ActivityGroup
 * through ActivityNavigator. The map keys used here are the ones ReviewActivity reads.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.ToastUtil;

/**
 * Handles the minute-data reply for SelectDateActivity. A what of 0 means success, and any other
 * code goes to ErrorHandler.
 */
final class SelectDateMinuteHandler extends Handler {
	final SelectDateActivity activity;

	SelectDateMinuteHandler(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		int result_code;
		String content;
		Bundle bundle;

		result_code = message.what;
		if (result_code == 0) {
			bundle = message.getData();
			content = bundle.getString("result");
			// The result is stored before the check, so a null or empty parse replaces any earlier
			// list.
			activity.minuteList = ResponseParser.parseKLineItems(content);
			// Minute bars that arrive before the forecast are kept in minuteList, but nothing is
			// opened here.
			if (activity.minuteList != null && activity.minuteList.size() > 0) {
				// the review screen is opened only once the forecast data has arrived too (it is requested first)
				if (activity.forecastList != null) {
					HashMap data = new HashMap();
					data.put("minuteDataArray", activity.minuteList);
					// The quotes entry at selectedIndex must be Serializable, or this cast throws.
					data.put("dayData", (Serializable) activity.sharedData.quotes.get(activity.sharedData.selectedIndex));
					data.put("forecastData", activity.forecastList);
					data.put("date", activity.queryDate);
					// stockContext supplies the code and name that ReviewActivity uses to build
					// its Stock.
					data.put("code", activity.stockContext.getCode());
					data.put("name", activity.stockContext.getName());

					// getParent() must be an ActivityGroup or this cast throws; the review is
					// shown in AppState.contentLayout.
					ActivityNavigator.navigate(ReviewActivity.class, RequestKeys.reviewKey, AppState.contentLayout, (ActivityGroup) activity.getParent(), data);
				}
			} else {
				// Null or empty minute data only shows a toast and opens nothing.
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u65e5\u5206\u65f6\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", Toast.LENGTH_SHORT);
			}
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), result_code, "SelectDateActivity");
		}
	}
}
