/*
 * Shows a toast with the absolute range of visible rows and the total count whenever the first
 * visible row changes.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnScrollListener;
import org.valreno.client.cache.ToastUtil;

final class SelfStockRangeListener implements OnScrollListener {
    private SelfStockRangeListener(SelfStockListActivity activity) {
        lastShownStart = 0;
        this.activity = activity;
    }

    SelfStockRangeListener(SelfStockListActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onScroll(int start, int visible) {
        // Rows become 1-based absolute positions: start 0, startPosition 20 and visible 10 show 21
        // to 30.
        int newStart = start + activity.startPosition + 1;
	if (newStart == lastShownStart)
	    return;
        if (activity.loading) {
            // Resetting to 0 while loading makes the first scroll after loading show its range
            // again, even if unchanged.
            lastShownStart = 0;
            return;
        }
        lastShownStart = newStart;
        int newEnd = newStart + visible - 1;
	String message = "当前显示："+newStart+"~"+newEnd+" 总共："+activity.totalCount;
	ToastUtil.showToast(activity,message);
    }

    private int lastShownStart;
    final SelfStockListActivity activity;
}
