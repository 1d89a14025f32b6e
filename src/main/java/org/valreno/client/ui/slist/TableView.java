/*
 * Builds a two-pane table from nested layouts: a header row whose right part is a horizontal Pane,
 * then a vertical Body holding a fixed-width left column beside a second Pane around the right
 * column. setAdapter registers a data-set observer, and every change rebuilds all rows through
 * fill. The two Panes copy each other's horizontal offset, and Body reports the visible row range.
 * One onClick routes taps on rows and on the page controls to the matching listener.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.sapp.R;

/**
 * Two-pane table: a fixed left column and a right part that scrolls sideways under its header,
 * with page controls above and below the rows.
 */
public class TableView extends LinearLayout implements View.OnClickListener {
	private final TextView prevPage;
	private final TextView nextPage;
	private final LinearLayout leftColumn;
	private final LinearLayout rightColumn;
	private final Pane headScroll;
	private final Pane bodyScroll;
	private final Body body;
	/**
	 * fill gives every row exactly this height. That is what lets scrollToRow and Body convert
	 * between pixels and row indexes by plain multiplication and division.
	 */
	private final int rowHeight;
	private SectionListAdapter adapter;
	private OnRowClickListener rowClickListener;
	private OnNavigateListener pageNavListener;
	private OnScrollListener rangeListener;
	private int contentWidth;
	int pageSize;

	private final DataSetObserver observer = new DataSetObserver() {
		public void onChanged() {
			fill();
		}
	};

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		rowHeight = (int) getResources().getDimension(R.dimen.list_row_height);
		int leftWidth = (int) getResources().getDimension(R.dimen.table_left_width);
		// Each control is appended when it is built. prevPage, built before the header, sits at
		// the top; nextPage, built last, sits at the bottom.
		prevPage = pageControl("上一页");
		LinearLayout header = new LinearLayout(context);
		// A blank spacer as wide as the left column keeps the header's right part lined up over
		// the scrolling columns.
		header.addView(new View(context), new LayoutParams(leftWidth, LayoutParams.MATCH_PARENT));
		headScroll = new Pane(this);
		header.addView(headScroll);
		addView(header);
		LinearLayout rows = new LinearLayout(context);
		leftColumn = new LinearLayout(context);
		leftColumn.setOrientation(VERTICAL);
		rows.addView(leftColumn, new LayoutParams(leftWidth, LayoutParams.WRAP_CONTENT));
		rightColumn = new LinearLayout(context);
		rightColumn.setOrientation(VERTICAL);
		bodyScroll = new Pane(this);
		bodyScroll.addView(rightColumn);
		rows.addView(bodyScroll);
		body = new Body(this);
		body.addView(rows);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		nextPage = pageControl("下一页");
	}

	/**
	 * Controls start GONE until the setPrevPageVisibility or setNextPageVisibility callers show
	 * them. The table itself listens for their clicks.
	 */
	private TextView pageControl(String text) {
		TextView control = new TextView(getContext());
		control.setText(text);
		control.setVisibility(GONE);
		control.setOnClickListener(this);
		addView(control);
		return control;
	}

	public void initView() {
		leftColumn.removeAllViews();
		rightColumn.removeAllViews();
	}

	/**
	 * Inflates the header of the right part at once into this view, so its views can be found.
	 */
	public void setHeaderLayout(int layoutId) {
		// A HorizontalScrollView holds a single child, so the old header is removed first. The
		// stored width is then applied to the new header.
		headScroll.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, headScroll, true);
		setContentWidth(contentWidth);
	}

	/**
	 * Width of the right part; 0 lets it take the width of its columns.
	 */
	public void setContentWidth(int width) {
		contentWidth = width;
		// The right column and the header child get the same width, so header cells stay above
		// their columns while the Panes scroll in step.
		int w = width > 0 ? width : FrameLayout.LayoutParams.WRAP_CONTENT;
		rightColumn.setLayoutParams(new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT));
		if (headScroll.getChildCount() > 0) {
			headScroll.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public int getViewWidth() {
		return getWidth();
	}

	public void setPageSize(int size) {
		pageSize = size;
	}

	public void setRowClickListener(OnRowClickListener listener) {
		rowClickListener = listener;
	}

	public void setPageNavListener(OnNavigateListener listener) {
		pageNavListener = listener;
	}

	public void setRangeListener(OnScrollListener listener) {
		rangeListener = listener;
	}

	public void setAdapter(SectionListAdapter listAdapter) {
		// The old adapter's observer is removed so that its later changes stop rebuilding this
		// table. listAdapter must not be null.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = listAdapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setData(boolean newPage, List rows) {
		adapter.update(newPage, rows);
	}

	public void commit() {
		requestLayout();
	}

	public void scrollToRow(int row) {
		// Negative rows clamp to 0. For example, row 5 with a 48-pixel row height scrolls the body
		// to y 240.
		body.scrollTo(0, Math.max(row, 0) * rowHeight);
	}

	public void setPrevPageVisibility(int visibility) {
		prevPage.setVisibility(visibility);
	}

	public void setNextPageVisibility(int visibility) {
		nextPage.setVisibility(visibility);
	}

	/**
	 * Rebuilds every row from scratch and passes a null convertView, so each change makes new
	 * views for every row in both columns. Row i becomes child i of both columns, which onClick
	 * relies on to map a tap back to a position.
	 */
	private void fill() {
		leftColumn.removeAllViews();
		rightColumn.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View left = adapter.getLeftView(adapter.data, i, null, leftColumn);
			View right = adapter.getRightView(adapter.data, i, null, rightColumn);
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			leftColumn.addView(left, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
			rightColumn.addView(right, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
		}
	}

	public void onClick(View view) {
		if (view == prevPage || view == nextPage) {
			if (pageNavListener != null) {
				pageNavListener.onNavigate(view == prevPage ? 0 : 1);
			}
		} else if (rowClickListener != null) {
			// Left and right views of the same row share an index, so whichever column holds the
			// view gives the same row number.
			int row = leftColumn.indexOfChild(view);
			rowClickListener.onRowClick(row >= 0 ? row : rightColumn.indexOfChild(view));
		}
	}

	/** The header and the rows scroll sideways together. */
	private static final class Pane extends HorizontalScrollView {
		final TableView table;

		Pane(TableView table) {
			super(table.getContext());
			this.table = table;
			setHorizontalScrollBarEnabled(false);
		}

		/**
		 * Copies this pane's new x offset to the other pane. The getScrollX check stops the echo,
		 * because the other pane's scrollTo calls back here with the same l.
		 */
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			Pane other = this == table.headScroll ? table.bodyScroll : table.headScroll;
			if (other.getScrollX() != l) {
				other.scrollTo(l, 0);
			}
		}
	}

	/** Tells the range listener which rows show after a vertical scroll. */
	private static final class Body extends ScrollView {
		final TableView table;

		Body(TableView table) {
			super(table.getContext());
			this.table = table;
		}

		/**
		 * With t 250, a height of 480 and a row height of 48, it reports first row 5 and 10
		 * visible rows; partly shown rows are dropped.
		 */
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (table.rangeListener != null) {
				table.rangeListener.onScroll(t / table.rowHeight, getHeight() / table.rowHeight);
			}
		}
	}
}
