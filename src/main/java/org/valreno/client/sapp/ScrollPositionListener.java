/*
 * Shows a toast with the visible row range and the total, each time the first visible row changes.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnScrollListener;
import org.valreno.client.cache.ToastUtil;

final class ScrollPositionListener implements OnScrollListener {
	final SelfFundListActivity activity;
	private int lastPosition;

	private ScrollPositionListener(SelfFundListActivity activity) {
		this.activity = activity;
		lastPosition = 0;
	}

	ScrollPositionListener(SelfFundListActivity activity, byte tag) {
		this(activity);
	}

	@Override public final void onScroll(int firstVisible, int visibleCount) {
		int position;
		String msg;

		// This is a one-based absolute row: start 40 and first visible 0 give 41, and 10 visible
		// rows show 41~50.
		position = activity.currentStart + firstVisible + 1;
		if (position != lastPosition) {
			if (activity.resetPending) {
				// No toast shows while a reset is pending. Zeroing lastPosition makes the next
				// scroll after the reset show one.
				lastPosition = 0;
			} else {
				lastPosition = position;
				msg = "\u5f53\u524d\u663e\u793a\uff1a" + position + "~" + (position + visibleCount - 1) + " \u603b\u5171\uff1a" + activity.totalCount;
				ToastUtil.showToast(activity, msg);
			}
		}
	}
}
