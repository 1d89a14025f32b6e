/*
 * Adapter from the pager's page-turn callback to ViewPagerActivity.selectDealPage, holding only
 * the activity reference.
 */
package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnPageTurnListener;

/**
 * Passes each selected position unchanged to selectDealPage.
 */
final class DealPageTurnListener implements OnPageTurnListener {

    DealPageTurnListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.selectDealPage(i);
    }

    final ViewPagerActivity activity;

}
