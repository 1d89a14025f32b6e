/*
 * Callback through which VerticalViewPager reports each newly selected page position.
 */
package org.valreno.client.viewpager;

/**
 * Told the new position each time a vertical pager turns to another page.
 */
public interface OnPageTurnListener {
	void onItemSelected(int position);
}
