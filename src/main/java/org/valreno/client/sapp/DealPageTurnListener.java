package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnPageTurnListener;

/**
 * Passes each selected position unchanged to selectDealPage.
 */
final class DealPageTurnListener implements OnPageTurnListener {

    DealPageTurnListener(ViewPagerActivity viewpageractivity) {
        super();
        activity = viewpageractivity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.selectDealPage(i);
    }

    final ViewPagerActivity activity;

}
