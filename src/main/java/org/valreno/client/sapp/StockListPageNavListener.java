/*
 * Handles the previous and next page requests of StockListActivity. It sets pageOffset and doubles
 * pageSize so the new window straddles the page boundary, then scrolls to the top and requests the
 * stocks.
 */
package org.valreno.client.sapp;

import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.OnNavigateListener;

/**
 * Pages the quote list as SelfStockPageNavListener pages the self stocks: 0 goes back, 1 forward.
 */
final class StockListPageNavListener implements OnNavigateListener {
	final StockListActivity activity;

	StockListPageNavListener(StockListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNavigate(int direction) {
		// Reset even when the request is ignored or a list end is reached.
		AppState.lastPosition = -1;
		// Requests are ignored while a load is in progress.
		if (AppState.isBusy) {
			return;
		}
		if (direction == 0) {
			if (activity.pageStart == 0) {
				ToastUtil.showCenteredToast(activity, "已到达第一只股票", Toast.LENGTH_SHORT);
				return;
			}
			// Moves back by defaultCount rows, clamped at 0. If defaultCount were 20, pageStart 30
			// would give 10 and pageStart 5 would give 0.
			activity.pageOffset = Math.max(activity.pageStart - AppConstants.defaultCount, 0);
		} else {
			if (activity.pageStart + activity.rows.size() >= activity.totalCount) {
				ToastUtil.showCenteredToast(activity, "已到达最后一只股票", Toast.LENGTH_SHORT);
				return;
			}
			// Starts defaultCount rows before the end of the shown rows. For example, with
			// pageStart 0, 40 rows and a defaultCount of 20, the offset is 20 and the doubled
			// window covers rows 20 to 59.
			activity.pageOffset = activity.pageStart + activity.rows.size() - AppConstants.defaultCount;
		}
		activity.pageSize = AppConstants.defaultCount * 2;
		activity.tableView.scrollToRow(0);
		activity.requestStocks();
	}
}
