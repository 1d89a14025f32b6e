package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

final class PrevPageClickListener implements View.OnClickListener {

    PrevPageClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = AppState.controller.getStockIndex();
        // At the first stock nothing moves.
        if (i == 0)
            return;
        // The shared stock index goes down by one before syncPagerPosition runs, so that call sees
        // the new value.
        AppState.controller.setStockIndex(i - 1);
        activity.syncPagerPosition();
    }

    final ViewPagerActivity activity;

}
