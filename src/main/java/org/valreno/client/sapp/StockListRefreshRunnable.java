package org.valreno.client.sapp;

final class StockListRefreshRunnable implements Runnable {
    StockListRefreshRunnable(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Width is columns × rows / 3 with integer division. For example, 7 × 10 / 3 gives 23.
        activity.tableView.setContentWidth(activity.headerTitles.length * activity.tableView.getRowCount() / 3);
        activity.tableView.setData(true, activity.rows);
    }

    final StockListActivity activity;
}
