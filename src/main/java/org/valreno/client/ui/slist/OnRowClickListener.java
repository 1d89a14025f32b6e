/*
 * TableView passes the tapped view's child index within its left column, or else within its right
 * column.
 */
package org.valreno.client.ui.slist;

/**
 * Told the page-relative position of a row the user taps in a TableView.
 */
public interface OnRowClickListener {
	void onRowClick(int position);
}
