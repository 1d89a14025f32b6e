package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

final class PrevPageClickListener implements View.OnClickListener {

    PrevPageClickListener(ViewPagerActivity viewpageractivity) {
        super();
        activity = viewpageractivity;
    }

    @Override
    public final void onClick(View view) {
        int i = AppState.pagerState.getCurrentPage();
        // The shared page number goes down by one before access$1800 runs, so that call sees the
        // new value.
        AppState.pagerState.setCurrentPage(i - 1);
        ViewPagerActivity.access$1800(activity);
    }

    final ViewPagerActivity activity;

}
