package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class PagerRefreshHandler extends Handler {

    PagerRefreshHandler(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The shared current page is copied first, then the page at pageNo is shown.
        activity.stockIndex = AppState.controller.getStockIndex();
        activity.selectPage(activity.pageNo);
    }

    final ViewPagerActivity activity;

}
