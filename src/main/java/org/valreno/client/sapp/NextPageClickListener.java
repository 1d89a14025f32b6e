package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

final class NextPageClickListener implements View.OnClickListener {

    NextPageClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = AppState.controller.getStockIndex();
        // At the last stock nothing moves.
        if (i + 1 >= AppState.controller.getStockList().size())
            return;
        // The shared stock index goes up by one before syncPagerPosition runs, so that call sees
        // the new value.
        AppState.controller.setStockIndex(i + 1);
        activity.syncPagerPosition();
    }

    final ViewPagerActivity activity;

}
