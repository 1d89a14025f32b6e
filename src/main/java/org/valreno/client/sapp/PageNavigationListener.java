/*
 * Turns a previous (0) or next (1) page request into a new requested start, reloads and resets the
 * refresh counter. When already at the first or last stock, it shows a toast instead. Other
 * directions do nothing.
 */
package org.valreno.client.sapp;

import android.widget.Toast;

import org.valreno.client.ui.slist.OnNavigateListener;
import org.valreno.client.cache.ToastUtil;

final class PageNavigationListener implements OnNavigateListener {
	final SelfFundListActivity activity;

	PageNavigationListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onNavigate(int direction) {
		String msg;

		if (direction == 0) {
			if (activity.currentStart > 0) {
				// Pages are 20 rows: from start 40 the request becomes 20, which passes through
				// adjustPage before refreshData.
				activity.requestStart = activity.currentStart - 20;
				SelfFundListActivity.adjustPage(activity);
				activity.refreshData();
				activity.refreshCount = 0;
			} else {
				msg = "\u5df2\u5230\u8fbe\u7b2c\u4e00\u53ea\u80a1\u7968";
				ToastUtil.showCenteredToast(activity, msg, Toast.LENGTH_SHORT);
			}
		}

		if (direction == 1) {
			// More stocks remain while the shown page ends before totalCount, for example start 20
			// plus 20 rows, which is below a total of 100.
			if (activity.currentStart + activity.pageList.size() < activity.totalCount) {
				activity.requestStart = activity.currentStart + activity.pageList.size() - 20;
				SelfFundListActivity.adjustPage(activity);
				activity.refreshData();
				activity.refreshCount = 0;
			} else {
				msg = "\u5df2\u5230\u8fbe\u6700\u540e\u4e00\u53ea\u80a1\u7968";
				ToastUtil.showCenteredToast(activity, msg, Toast.LENGTH_SHORT);
			}
		}
	}
}
