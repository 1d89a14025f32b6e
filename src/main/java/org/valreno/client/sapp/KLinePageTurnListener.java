/*
 * Adapter from the pager's page-turn callback to ViewPagerActivity.selectKlinePage, holding only
 * the activity reference.
 */
package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnPageTurnListener;

/**
 * Passes each selected position unchanged to selectKlinePage.
 */
final class KLinePageTurnListener implements OnPageTurnListener {

    KLinePageTurnListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.selectKlinePage(i);
    }

    final ViewPagerActivity activity;

}
