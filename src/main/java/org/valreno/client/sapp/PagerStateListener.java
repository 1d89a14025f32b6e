package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnItemSelectedListener;

/**
 * Passes each selected position unchanged to onStateSelected.
 */
final class PagerStateListener implements OnItemSelectedListener {

    PagerStateListener(ViewPagerActivity viewpageractivity) {
        super();
        activity = viewpageractivity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.onStateSelected(i);
    }

    final ViewPagerActivity activity;

}
