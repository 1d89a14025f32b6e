package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.cache.ToastUtil;

/**
 * Handles the position-data reply. Its result becomes activity.forecastList, which
 * SelectDateMinuteHandler requires before it opens the review screen, so the 1-minute request follows it.
 */
final class PositionDataHandler extends Handler {
	final SelectDateActivity activity;

	PositionDataHandler(SelectDateActivity activity) {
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
			try {
				// Market type 2 and the two listed index codes parse against all stockCodes. Every
				// other stock parses only stockCodes[0].
				if (activity.stockContext.getMarketType() == 2) {
					activity.forecastList = ResponseParser.parseSnapshots(activity.stockCodes, content);
				} else if (activity.stockContext.getCode().equalsIgnoreCase("sz399300") || activity.stockContext.getCode().equalsIgnoreCase("sh000300")) {
					activity.forecastList = ResponseParser.parseSnapshots(activity.stockCodes, content);
				} else {
					activity.forecastList = ResponseParser.parseSnapshots(activity.stockCodes[0], content);
				}

				if (activity.forecastList != null) {
					// the day's 1-minute bars are requested only now, so the review opens with both
					activity.loadHandler.sendEmptyMessage(0);
				} else {
					ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u65e5\u5b9a\u4f4d\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", Toast.LENGTH_SHORT);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), result_code, "SelectDateActivity");
		}
	}
}
