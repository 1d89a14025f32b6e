/*
 * TableView's Body passes scrollY / rowHeight and its height / rowHeight, both rounded down.
 */
package org.valreno.client.ui.slist;

/**
 * Told the first visible row and the number of visible rows when a TableView scrolls.
 */
public interface OnScrollListener {
	void onScroll(int start, int visibleCount);
}
