/*
 * Receives the outcome of a category request for HSSeasonActivity. A what of 0 means success: the
 * "result" string is parsed into the activity's categories, then the progress overlay is hidden.
 * Any other what value is passed as an error code to ErrorHandler, together with the activity's
 * log tag.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class HSSeasonHandler extends Handler {
	final HSSeasonActivity activity;

	HSSeasonHandler(HSSeasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			String resultBody = message.getData().getString("result");
			activity.categories = ResponseParser
					.parseCategories(resultBody);
			ProgressOverlay.hideProgress();
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(),
					message.what, activity.logTag);
		}
	}
}
