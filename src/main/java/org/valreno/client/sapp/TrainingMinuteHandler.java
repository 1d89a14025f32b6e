/*
 * Receives the reply with the stock's own minute bars. On success it loads them into the replay
 * view and signals loadHandler; otherwise it shows a message and resets the page.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the reply with the stock's 1-minute bars of the training date. Without bars the page
 * goes back to button state 1, so another date can be chosen.
 */
final class TrainingMinuteHandler extends Handler {
	final TrainingActivity activity;

	TrainingMinuteHandler(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		// Marked finished before the check, so error replies also count.
		activity.minuteDataFinished = true;
		if (message.what == 0) {
			activity.stockMinuteData = ResponseParser.parseKLineItems(message.getData().getString("result"));
			// A null or empty parse counts as missing data, just like an error reply.
			if (activity.stockMinuteData != null && activity.stockMinuteData.size() > 0) {
				activity.trainingView.load(activity.stockMinuteData);
				activity.loadHandler.sendEmptyMessage(0);
				// The early return skips the reset steps below.
				return;
			}
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "该日分时数据不存在，请重新选择日期", Toast.LENGTH_SHORT);
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, activity.logTag);
		}
		// Every failure path empties lastDate, hides the progress overlay and applies button state
		// 1.
		activity.lastDate = "";
		ProgressOverlay.hideProgress();
		TrainingActivity.applyButtonState(activity, 1);
	}
}
