/*
 * TouchListView calls onDrag with the pressed row and the drop row, and only when they differ.
 */
package org.valreno.client.ui.slist;

/**
 * Told when a row of a TouchListView is dragged from one position and dropped on another.
 */
public interface DragListener {
	void onDrag(int from, int to);
}
