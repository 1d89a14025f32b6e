/*
 * TouchListView calls onItemDelete with a row released more than half of screenWidth right of
 * where it was pressed.
 */
package org.valreno.client.ui.slist;

/**
 * Told when a row of a TouchListView is slid away to be deleted.
 */
public interface OnItemDeleteListener {
	void onItemDelete(int position);
}
