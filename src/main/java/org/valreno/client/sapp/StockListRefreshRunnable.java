package org.valreno.client.sapp;

final class StockListRefreshRunnable implements Runnable {
    StockListRefreshRunnable(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Width is columns × table width / 3 with integer division. For example, 8 × 480 / 3
        // gives 1280.
        activity.tableView.setContentWidth(activity.headerTitles.length * activity.tableView.getViewWidth() / 3);
        activity.tableView.setData(true, activity.rows);
    }

    final StockListActivity activity;
}
