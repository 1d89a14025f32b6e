package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnItemSelectedListener;

/**
 * Passes each selected position unchanged to onRefreshSelected.
 */
final class PagerRefreshListener implements OnItemSelectedListener {

    PagerRefreshListener(ViewPagerActivity viewpageractivity) {
        super();
        activity = viewpageractivity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.onRefreshSelected(i);
    }

    final ViewPagerActivity activity;

}
