/*
 * Callback for page turns of the stock pager's sandbox pages. It keeps the ViewPagerActivity it
 * reports to.
 */
package org.valreno.client.sapp;

import org.valreno.client.viewpager.OnPageTurnListener;

/**
 * Passes each selected position unchanged to selectShapanPage.
 */
final class ShapanPageTurnListener implements OnPageTurnListener {

    ShapanPageTurnListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int i) {
        activity.selectShapanPage(i);
    }

    final ViewPagerActivity activity;

}
