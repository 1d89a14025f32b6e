/*
 * Shows a toast with the visible row range, counted across the whole list, after a scroll of the
 * quote table.
 */
package org.valreno.client.sapp;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.ui.slist.OnScrollListener;

/**
 * Shows which rows of the whole list are on screen after a scroll, as SelfStockRangeListener does.
 */
final class StockListScrollListener implements OnScrollListener {
	final StockListActivity activity;
	private int lastShownStart;

	StockListScrollListener(StockListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(int start, int visible) {
		// Turns the row within the page into a 1-based row of the whole list. For example,
		// pageStart 40 and start 0 give 41.
		int newStart = start + activity.pageStart + 1;
		// No toast while loading or while the start row is unchanged. lastShownStart starts at 0,
		// so the first scroll always shows one.
		if (newStart == lastShownStart || activity.loading) {
			return;
		}
		lastShownStart = newStart;
		ToastUtil.showToast(activity, "当前显示：" + newStart + "~" + (newStart + visible - 1) + " 总共：" + activity.totalCount);
	}
}
