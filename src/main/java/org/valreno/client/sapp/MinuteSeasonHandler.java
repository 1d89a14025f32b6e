/*
 * Handles the season reply for MinuteShapanActivity; seasonFinished marks the request as answered,
 * and on success the parsed status drives the minute cursor through setMinuteCursor.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Parses the season reply into seasonStatus and passes its count on to setMinuteCursor.
 */
final class MinuteSeasonHandler extends Handler {
	final MinuteShapanActivity activity;

	MinuteSeasonHandler(MinuteShapanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// Set before the what check, so failed replies also end the wait.
		activity.seasonFinished = true;
		if (message.what == 0) {
			Bundle data = message.getData();
			String content = data.getString("result");
			activity.seasonStatus = ResponseParser.parseSeasonStatus(content);
			// The count is read from the status just stored, so the cursor always matches the
			// current seasonStatus.
			int count = activity.seasonStatus.getCount();
			MinuteShapanActivity.setMinuteCursor(activity, count);
		} else {
			// Error replies leave seasonStatus and the cursor unchanged.
			ErrorHandler.handleError(activity.getActivity().getApplicationContext(), message.what,
					activity.tag);
		}
	}
}
