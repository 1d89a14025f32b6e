package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnItemSelectedListener;

/**
 * Passes each selected position unchanged to onIndexSelected.
 */
final class PagerIndexListener implements OnItemSelectedListener {

    PagerIndexListener(ViewPagerActivity viewpageractivity) {
        super();
        activity = viewpageractivity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.onIndexSelected(i);
    }

    final ViewPagerActivity activity;

}
