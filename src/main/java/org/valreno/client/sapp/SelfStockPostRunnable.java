/*
 * Runs from the table view's queue after a page update applied while loading: commits the table,
 * then clears the loading state.
 */
package org.valreno.client.sapp;

final class SelfStockPostRunnable implements Runnable {
    SelfStockPostRunnable(SelfStockListUpdateHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    @Override
    public final void run() {
        updateHandler.activity.tableView.commit();
        SelfStockListActivity.clearLoading(updateHandler.activity);
    }

    final SelfStockListUpdateHandler updateHandler;
}
