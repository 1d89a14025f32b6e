package org.valreno.client.sapp;

import android.support.v4.view.ViewPager;

/**
 * Only page selection matters, so the scroll callbacks do nothing. Each newly selected page is
 * shown; a page that selectPage itself is turning to is not selected a second time.
 */
final class PagerChangeListener implements ViewPager.OnPageChangeListener {

    PagerChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
        if (i != activity.pageNo)
            activity.selectPage(i);
    }

    final ViewPagerActivity activity;

}
