/*
 * Applies the quote rows from message.obj to the table and updates the page state after a request.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.model.ExtendedQuote;

final class StockListUpdateHandler extends Handler {
    StockListUpdateHandler(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.rows = (ArrayList<ExtendedQuote>) message.obj;
	activity.updatePageButtons();
        // The first argument is true only when pageOffset differs from pageStart; it is read
        // before pageStart is set to pageOffset below.
        activity.tableView.setData(activity.pageStart != activity.pageOffset, activity.rows);
        if (activity.loading) {
            // While loading, the commit and finishLoading are posted to the table view's queue
            // through StockListPostRunnable.
            activity.tableView.post(new StockListPostRunnable(this));
        }
        activity.adapter.initialLoad = false;
        activity.pageStart = activity.pageOffset;
        // Clearing isBusy allows page navigation again.
        AppState.isBusy = false;
        ProgressOverlay.hideProgress();
        super.handleMessage(message);
    }

    final StockListActivity activity;
}
