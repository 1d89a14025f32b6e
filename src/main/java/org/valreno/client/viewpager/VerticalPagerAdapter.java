/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter, one per position, and takes the
 * count from the list's size.
 */
package org.valreno.client.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One fragment per stock for a vertical pager. The three pagers share one FragmentManager and are
 * told apart by their container ids, so pagerType needs no further use.
 */
public class VerticalPagerAdapter extends FragmentPagerAdapter {
	private List fragments;

	public VerticalPagerAdapter(FragmentManager fm, List fragments, int pagerType) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks only for positions it holds no fragment for yet, so the list
		// order fixes what each position shows.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
