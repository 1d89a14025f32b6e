/*
 * A RelativeLayout that holds one gray child view, one pixel high and full width. getLineOffset
 * reads that child's top margin, so the value depends on what CenterLineTask has set.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 水平价格线: a one-pixel line centred in this view once it is laid out (CenterLineTask).
 */
public class HorizontalLineView extends RelativeLayout {
	View view;

	public HorizontalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new View(context);
		view.setBackgroundColor(Color.GRAY);
		addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		// Posted rather than run at once, because the view has no size yet while it is being
		// built.
		post(new CenterLineTask(this));
	}

	/**
	 * The distance from this view's top to the line.
	 */
	public final int getLineOffset() {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
	}
}
