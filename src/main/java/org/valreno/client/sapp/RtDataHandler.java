/*
 * Parses the realtime reply for the shown stock and the default index into minuteData. It then
 * starts an RtDataThread to draw the data and schedules the next refresh. A nonzero what goes to
 * ErrorHandler instead.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.config.AppConstants;

final class RtDataHandler extends Handler {
	final MinuteShapanActivity activity;

	RtDataHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		if (message.what == 0) {
			Bundle data = message.getData();
			String result = data.getString("result");
			String codes[] = { activity.stock.getCode(), AppConstants.defaultIndexCode };
			activity.minuteData = ResponseParser.parseStocks(result, codes);
			Log.d(activity.tag, "rtDataList.size=" + activity.minuteData.size());
			(new RtDataThread(this)).start();
			MinuteShapanActivity.scheduleRefreshTask(activity);
		} else {
			ErrorHandler.handleError(activity.getActivity().getApplicationContext(), message.what,
					activity.tag);
		}
	}
}
