/*
 * Pages the self-stock table backward (direction 0) or forward (direction 1), requesting a window
 * of twice defaultCount rows that overlaps the current page, or showing a toast when already at
 * either end.
 */
package org.valreno.client.sapp;

import android.widget.Toast;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.OnNavigateListener;
import org.valreno.client.cache.ToastUtil;

final class SelfStockPageNavListener implements OnNavigateListener {
    SelfStockPageNavListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNavigate(int direction) {
        // The last opened position is cleared on every call, even when paging is then ignored.
        AppState.lastPosition = -1;
        // Paging is ignored while AppState.isBusy is true; the update handler clears it once a
        // page has been applied.
        if (!AppState.isBusy) {
            if (direction == 0) {
                if (activity.startPosition > 0) {
                    System.out.println("mRequestPosition=" + activity.requestOffset + "   mItemStartPosition= " + activity.startPosition);
                    // If defaultCount were 20, startPosition 30 gives requestOffset 10, and
                    // startPosition 10 gives -10, which is clamped to 0.
                    activity.requestOffset = activity.startPosition - AppConstants.defaultCount;
                    if (activity.requestOffset < 0) {
                        activity.requestOffset = 0;
                    }
                    activity.pageSize = AppConstants.defaultCount * 2;
                    activity.tableView.scrollToRow(0);
                    activity.requestPage();
                } else {
                    ToastUtil.showCenteredToast(activity, "\u5DF2\u5230\u8FBE\u7B2C\u4E00\u53EA\u80A1\u7968", Toast.LENGTH_SHORT);
                }
            }
            if (direction == 1) {
                // Forward paging needs rows past the loaded page: with startPosition 0, 40 items,
                // totalCount 100 and defaultCount 20, it requests from 20, overlapping the last 20
                // loaded rows.
                if (activity.startPosition + activity.pageItems.size() < activity.totalCount) {
                    activity.requestOffset = (activity.startPosition + activity.pageItems.size()) - AppConstants.defaultCount;
                    activity.pageSize = AppConstants.defaultCount * 2;
                    activity.tableView.scrollToRow(0);
                    activity.requestPage();
                } else {
                    ToastUtil.showCenteredToast(activity, "\u5DF2\u5230\u8FBE\u6700\u540E\u4E00\u53EA\u80A1\u7968", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    final SelfStockListActivity activity;
}
