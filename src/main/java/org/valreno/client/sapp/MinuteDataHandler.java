/*
 * Receives the minute-data reply. With what 0 the text under "result" is parsed into kline items,
 * drawn, and the next minute task is scheduled; any other what goes to ErrorHandler with the
 * activity tag.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class MinuteDataHandler extends Handler {
	final MinuteShapanActivity activity;

	MinuteDataHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// Set before the branch, so success and error both mark the request as finished.
		activity.oneMinuteFinished = true;
		if (message.what == 0) {
			Bundle data = message.getData();
			String result = data.getString("result");
			// seasonData is replaced first, then used by updateMinuteData; scheduleMinuteTask comes
			// last.
			activity.seasonData = ResponseParser.parseKLineItems(result);
			MinuteShapanActivity.updateMinuteData(activity, activity.seasonData);
			MinuteShapanActivity.scheduleMinuteTask(activity);
		} else {
			ErrorHandler.handleError(activity.getActivity().getApplicationContext(), message.what,
					activity.tag);
		}
	}
}
