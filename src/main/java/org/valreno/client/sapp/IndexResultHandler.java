/*
 * Handles the response that feeds the arc view. On what 0, the "result" string is parsed by
 * parseSeasonSums into indexData. That data goes to the arc view, which is invalidated so it
 * redraws, and the season sums are then updated. Any other what value goes to ErrorHandler as an
 * error code.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class IndexResultHandler extends Handler {
	final IndexListActivity activity;

	IndexResultHandler(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what == 0) {
			Bundle bundle = message.getData();
			String result = bundle.getString("result");

			activity.indexData = ResponseParser.parseSeasonSums(result);
			activity.arcView.setIndexData(activity.indexData);
			activity.arcView.invalidate();
			IndexListActivity.updateSeasonSums(activity);
		} else {// error
			ErrorHandler.handleError(activity.getApplicationContext(),
					message.what, activity.logTag);
		}

	}

}
