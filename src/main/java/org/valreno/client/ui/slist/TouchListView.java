/*
 * Splits gestures by where they start. A press in the right quarter of a row starts a drag that
 * the list keeps to itself, and on release it reports the old and new positions. Otherwise, a
 * release more than half of screenWidth right of the press, on the same row, reports a delete.
 * Everything else falls through to ListView.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place by their right end (the grip) and slid to
 * the right across half the screen to be deleted.
 */
public class TouchListView extends ListView {
	/**
	 * Set by the owner. If it is left at 0, any rightward release on the same row counts as a
	 * delete.
	 */
	public int screenWidth;
	public int screenHeight;
	private DragListener dragListener;
	private OnItemDeleteListener deleteListener;
	private int downX;
	private int downPosition = INVALID_POSITION;
	private boolean dragging;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public void setDeleteListener(OnItemDeleteListener listener) {
		deleteListener = listener;
	}

	public void selectUp(int index) {
		setSelection(index);
	}

	public void selectDown(int index) {
		setSelection(index);
	}

	public void resetSelection() {
		clearChoices();
	}

	public void refreshView() {
		invalidateViews();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking the down event in the grip zone keeps row children from claiming the gesture, so
		// onTouchEvent sees the drag from its start.
		return ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() * 3 / 4
				|| super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int position = pointToPosition(x, (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downPosition = position;
			// The grip zone uses integer maths: in a 400-pixel-wide list, a press on a row at x
			// 301 starts a drag.
			dragging = x > getWidth() * 3 / 4 && position != INVALID_POSITION;
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (position == INVALID_POSITION) {
					// A drop above the list goes to row 0, and any other drop that misses a row
					// goes to the last row.
					position = ev.getY() < 0 ? 0 : getCount() - 1;
				}
				if (position != downPosition && dragListener != null) {
					dragListener.onDrag(downPosition, position);
				}
				return true;
			}
			if (x - downX > screenWidth / 2 && position == downPosition && position != INVALID_POSITION
					&& deleteListener != null) {
				deleteListener.onItemDelete(position);
				return true;
			}
			break;
		default:
			break;
		}
		return dragging || super.onTouchEvent(ev);
	}
}
