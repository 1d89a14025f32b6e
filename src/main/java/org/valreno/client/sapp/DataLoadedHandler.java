/*
 * Applies a loaded page on the UI thread. It stores the page from message.obj, updates the page
 * buttons and hands the rows to sectionList. It scrolls to the top if a reset is pending, then
 * records the requested start as current.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.ui.ProgressOverlay;

final class DataLoadedHandler extends Handler {
	final SelfFundListActivity activity;

	DataLoadedHandler(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		activity.pageList = (ArrayList) message.obj;
		SelfFundListActivity.updatePageButtons(activity);
		// This runs before currentStart is updated, so the flag tells whether this load moved to a
		// new start.
		activity.sectionList.setData(activity.currentStart != activity.requestStart, activity.pageList);

		if (activity.resetPending) {
			activity.sectionList.post(new ScrollToTopRunnable(this));
		}

		activity.selfFundAdapter.firstLoad = false;
		activity.currentStart = activity.requestStart;
		ProgressOverlay.hideProgress();
		super.handleMessage(message);
	}
}
