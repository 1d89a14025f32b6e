/*
 * Inflates a three-field price block into a table and lets callers set the current price, the
 * price change and the percent change, each with its own text color.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import org.valreno.client.sapp.R;

public class CurrentPrice extends TableLayout {
	TextView deltaView;
	TextView currentPriceView;
	TextView percentView;
	private String logTag = "CurrentPrice";

	public CurrentPrice(Context context) {
		super(context);
		initViews(context);
	}

	public CurrentPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setMeasuredDimension(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Both columns may shrink and stretch, so they split the available width instead of
		// overflowing.
		setColumnShrinkable(0, true);
		setColumnShrinkable(1, true);
		setColumnStretchable(0, true);
		setColumnStretchable(1, true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.current_price, this);
		// The views are looked up once after inflation and reused by every setter.
		currentPriceView = (TextView) findViewById(R.id.current_price);
		deltaView = (TextView) findViewById(R.id.deltaPrice);
		percentView = (TextView) findViewById(R.id.deltaPercent);
	}

	/**
	 * Callers supply already formatted text; these setters only apply it with the color.
	 */
	public final void setCurrentPrice(String price, int color) {
		currentPriceView.setTextColor(color);
		currentPriceView.setText(price);
	}

	public final void setDeltaPercent(String percent, int color) {
		percentView.setTextColor(color);
		percentView.setText(percent);
	}

	public final void setDeltaPrice(String delta, int color) {
		deltaView.setTextColor(color);
		deltaView.setText(delta);
	}
}
