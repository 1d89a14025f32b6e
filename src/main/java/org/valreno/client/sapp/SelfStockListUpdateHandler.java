/*
 * Applies a parsed page of quotes, carried in message.obj, to the table and updates the paging
 * fields that SelfStockPageNavListener reads.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.model.ExtendedQuote;

final class SelfStockListUpdateHandler extends Handler {
    SelfStockListUpdateHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.pageItems = (ArrayList<ExtendedQuote>) message.obj;
        // The first argument is true only when this page starts at a new offset; it must be
        // computed before startPosition is overwritten below.
        activity.tableView.setData(activity.startPosition != activity.requestOffset, activity.pageItems);
        SelfStockListActivity.updatePageButtons(activity);
        if (activity.loading) {
            // While loading, the table commit and clearLoading are posted through
            // SelfStockPostRunnable to the table view's queue instead of running here.
            activity.tableView.post(new SelfStockPostRunnable(this));
        }
        activity.tableAdapter.initialLoad = false;
        activity.startPosition = activity.requestOffset;
        // Clearing isBusy lets SelfStockPageNavListener accept paging again.
        AppState.isBusy = false;
        ProgressOverlay.hideProgress();
        super.handleMessage(message);
    }

    final SelfStockListActivity activity;
}
