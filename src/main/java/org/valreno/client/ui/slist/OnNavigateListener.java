/*
 * TableView calls onNavigate with 0 for its prevPage control and with 1 for nextPage.
 */
package org.valreno.client.ui.slist;

/**
 * Told when the previous (0) or next (1) page control of a TableView is tapped.
 */
public interface OnNavigateListener {
	void onNavigate(int direction);
}
