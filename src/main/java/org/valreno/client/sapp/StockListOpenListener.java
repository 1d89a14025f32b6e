/*
 * Opens the detail pager for a tapped row, pointing the shared controller at the row's absolute
 * index.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.ui.slist.OnRowClickListener;

final class StockListOpenListener implements OnRowClickListener {
    StockListOpenListener(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRowClick(int position) {
        // pageOffset turns the page-relative row into an absolute one; AppState.controller is used
        // without a null check, so it must already be set.
        AppState.lastPosition = activity.pageOffset + position;
        AppState.controller.setStockIndex(AppState.lastPosition);
        ActivityNavigator.navigate(ViewPagerActivity.class, RequestKeys.hxfyKey, AppState.contentLayout, (ActivityGroup)activity.getParent(), null);
    }

    final StockListActivity activity;
}
