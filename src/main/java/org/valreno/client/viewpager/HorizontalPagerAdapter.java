/*
 * Hands a fixed list of ready-made views to a ViewPager and uses each view itself as its page key.
 */
package org.valreno.client.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The horizontal pages: one prepared view each.
 */
public class HorizontalPagerAdapter extends PagerAdapter {
	private List views;

	public HorizontalPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added as it is, so it must not still have another parent; destroyItem
		// removes it so a later call can add it again.
		View view = (View) views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
