package org.valreno.client.sapp;

import java.util.ArrayList;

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

        int k = activity.headerTitles.length;
        // Width is columns × table width / 3 with integer division. For example, 9 titles and
        // 480 px give 1440.
        int preferredWidth = (k * activity.tableView.getViewWidth()) / 3;
        activity.tableView.setContentWidth(preferredWidth);
        boolean flag = true;
        ArrayList<?> list = activity.pageItems;
        // Always passes true, as SelfStockListUpdateHandler does when a new page arrives.
        activity.tableView.setData(flag, list);
    }

    final SelfStockListActivity activity;
}
