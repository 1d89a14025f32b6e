/*
 * Opens the detail pager for a tapped row, setting the shared controller's index to the row's
 * absolute position.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;

import org.valreno.client.cache.Session;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.ui.slist.OnRowClickListener;

final class SelfStockOpenListener implements OnRowClickListener {
    SelfStockOpenListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRowClick(int position) {
        // The row position is relative to the current page, so requestOffset is added; for example
        // offset 20 and row 3 give 23.
        AppState.lastPosition = activity.requestOffset + position;
        // A missing controller is created over AppState.secondaryList before its index is set.
        if (AppState.controller == null) {
            System.out.println("SelfStockListActivity:    StaticVariable.stockSetManager==null");
            AppState.controller = new Session();
            AppState.controller.setStockList(AppState.secondaryList);
        }
        AppState.controller.setStockIndex(AppState.lastPosition);
        ActivityNavigator.navigate(ViewPagerActivity.class, RequestKeys.hxfyKey, AppState.contentLayout, (ActivityGroup)activity.getParent(), null);
    }

    final SelfStockListActivity activity;
}
