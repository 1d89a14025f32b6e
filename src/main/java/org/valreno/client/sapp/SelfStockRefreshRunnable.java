/*
 * Redraws the table with the current page items after sizing its content width to the column
 * count; returns early if the table view does not exist yet.
 */
package org.valreno.client.sapp;

final class SelfStockRefreshRunnable implements Runnable {
    SelfStockRefreshRunnable(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.tableView == null) {
            System.out.println("SelfStockListActivity:   SelfStockListActivity.this.newList==null");
            return;
        }

        // Width is columns × table width / 3 with integer division. For example, 9 titles and
        // 480 px give 1440.
        int preferredWidth = (activity.headerTitles.length * activity.tableView.getViewWidth()) / 3;
        activity.tableView.setContentWidth(preferredWidth);
        // The first argument is always true here, whatever the paging state.
        activity.tableView.setData(true, activity.pageItems);
    }

    final SelfStockListActivity activity;
}
