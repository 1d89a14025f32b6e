/*
 * Provides the shared title bar. It inflates title_bar with a left button, a title, a query
 * button, a logo and two jump arrows, and setPage switches which of these are visible according to
 * the page key. Callers attach click listeners through the setters, and the arrows are also
 * exposed as public fields.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.config.RequestKeys;
import org.valreno.client.sapp.R;

public class TitleBar extends LinearLayout {
	private TextView leftButton;
	private TextView titleText;
	private TextView queryButton;
	protected ImageView logo;
	public ImageView jumpUpArrow;
	public ImageView jumpDownArrow;

	private String pageKey;

	public TitleBar(Context context) {
		super(context);
		initViews(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// The height comes from R.dimen.titlebar_height, truncated to whole pixels.
		setMeasuredDimension(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
				R.dimen.titlebar_height));
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.titlebg);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.title_bar, this);
		titleText = (TextView) findViewById(R.id.titleName);
		queryButton = (TextView) findViewById(R.id.query_btn);
		leftButton = (TextView) findViewById(R.id.leftButton);
		logo = (ImageView) findViewById(R.id.logo);
		jumpUpArrow = (ImageView) findViewById(R.id.arrow_jump_up);
		jumpDownArrow = (ImageView) findViewById(R.id.arrow_jump_down);
	}

	/**
	 * Both arrows always share one visibility.
	 */
	private void setArrowsVisibility(int visibility) {
		jumpDownArrow.setVisibility(visibility);
		jumpUpArrow.setVisibility(visibility);
	}

	private void setLogoVisibility(int visibility) {
		logo.setVisibility(visibility);
	}

	public final void setLeftButtonVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	public final void setLeftButtonListener(OnClickListener ocl) {
		 leftButton.setOnClickListener(ocl);
	}

	/**
	 * The three checks are independent. gnlbKey shows only the logo and sets a fixed title;
	 * hqlbKey, sgnlbKey and txszKey show the left and query buttons; the six keys of the last
	 * group also show the arrows. A key in none of these leaves every visibility as it was, and a
	 * null page throws.
	 */
	public final void setPage(String page) {
		pageKey = page;
		if (pageKey.equals(RequestKeys.gnlbKey)) {
			setArrowsVisibility(View.GONE);
			setLogoVisibility(View.VISIBLE);
			setLeftButtonVisibility(View.GONE);
			setQueryButtonVisibility(View.GONE);
			setTitle("量子沙盘");
		}
		if (pageKey.equals(RequestKeys.hqlbKey) || pageKey.equals(RequestKeys.sgnlbKey) || pageKey.equals(RequestKeys.txszKey)) {
			setArrowsVisibility(View.GONE);
			setLogoVisibility(View.GONE);
			setLeftButtonVisibility(View.VISIBLE);
			setQueryButtonVisibility(View.VISIBLE);
		}
		if (pageKey.equals(RequestKeys.ggspKey) || pageKey.equals(RequestKeys.ggfsKey) || pageKey.equals(RequestKeys.ggqsKey) 
				|| pageKey.equals(RequestKeys.ggkxKey) || pageKey.equals(RequestKeys.xzrqKey) || pageKey.equals(RequestKeys.hxfyKey)) {
			setArrowsVisibility(View.VISIBLE);
			setLogoVisibility(View.GONE);
			setLeftButtonVisibility(View.VISIBLE);
			setQueryButtonVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets only the text and listener; visibility is left to setPage or setQueryButtonVisibility.
	 */
	public final void setQueryButton(String text, OnClickListener ocl) {
		queryButton.setText(text);
		queryButton.setOnClickListener(ocl);
	}

	public final void setQueryButtonVisibility(int visibility) {
		queryButton.setVisibility(visibility);
	}

	 public final void setJumpDownListener(OnClickListener ocl) {
	        jumpDownArrow.setOnClickListener(ocl);
	    }

	public final void setTitle(String s) {
		titleText.setText(s);
	}

	public final void setJumpUpListener(OnClickListener ocl) {
	        jumpUpArrow.setOnClickListener(ocl);
	    }
}
