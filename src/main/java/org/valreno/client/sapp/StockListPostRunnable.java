/*
 * Posted by StockListUpdateHandler while loading; commits the table, then calls finishLoading.
 */
package org.valreno.client.sapp;

final class StockListPostRunnable implements Runnable {
    StockListPostRunnable(StockListUpdateHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    @Override
    public final void run() {
        updateHandler.activity.tableView.commit();
	updateHandler.activity.finishLoading();
    }

    final StockListUpdateHandler updateHandler;
}
