/*
 * Builds the two halves of each index row for a section list: a left part with name and code, and
 * a right part with eight value columns. Both methods reuse convertView when one is passed and
 * read the QuoteSnapshot at the given position. Price columns are coloured by compareColor against
 * a base price. Any value equal to AppConstants.lowerBound is shown as "--".
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConstants;
import org.valreno.client.ui.slist.SectionListAdapter;
import org.valreno.model.QuoteSnapshot;
import org.valreno.core.util.NumberFormatter;

final class IndexRowAdapter extends SectionListAdapter {

	final IndexListActivity activity;
	boolean firstRow = true;

	public IndexRowAdapter(IndexListActivity activity, List data) {
		super(data);
		this.activity = activity;
	}

	@Override
	public View getLeftView(List stockList, int position,
			View convertView, ViewGroup parent) {
		// A new view is inflated only when no convertView is passed in; either way the row is filled
		// for this position.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.left_part_row, parent, false);
		}
		QuoteSnapshot quote = (QuoteSnapshot) stockList.get(position);

		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView symbolView = (TextView) convertView.findViewById(R.id.code);

		String code = quote.getCode().trim();
		String name = quote.getName().trim();
		nameView.setTextColor(Color.WHITE);
		nameView.setText(name);
		// substring(2) drops the first two characters of the trimmed code, e.g. "XY1234" shows as
		// "1234", so the code needs at least two characters.
		symbolView.setText(code.substring(2));

		return convertView;

	}

	@Override
	public View getRightView(List stockList, int position,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.right_part_row, parent, false);
		}
		QuoteSnapshot quote = (QuoteSnapshot) stockList.get(position);

		// The base price for colouring is the previous day's price, replaced by the last settle
		// price for codes starting with "SFIF".
		float basePrice = quote.getLastDayPrice();

		if (quote.getCode().startsWith("SFIF")) {
			basePrice = quote.getLastSettlePrice();
		}

		int priceTextColor = IndexListActivity.compareColor(quote.getNewPrice(), basePrice);
		TextView textPriceView = (TextView) convertView.findViewById(R.id.col1);
		textPriceView.setTextColor(priceTextColor);

		// Digit count for the price-like columns: 2 by default, 1 for "SFIF" codes and 3 for
		// "SFTF" codes; a code can match only one prefix.
		int float_length = 2;

		if (quote.getCode().startsWith("SFIF")) {
			float_length = 1;
		}

		if (quote.getCode().startsWith("SFTF")) {
			float_length = 3;
		}

		if (quote.getNewPrice() != AppConstants.lowerBound) {
			textPriceView.setText(NumberFormatter.format(
					quote.getNewPrice(), float_length));
		} else {
			textPriceView.setText("--");
		}

		// col2 and col4 always use 2 digits whatever the code, while col1, col3, col5 and col6 use
		// float_length.
		TextView col2View = (TextView) convertView.findViewById(R.id.col2);
		col2View.setTextColor(priceTextColor);
		if (quote.getLimitDown() != AppConstants.lowerBound) {
			col2View.setText(NumberFormatter.format(
					quote.getLimitDown(), 2));
		} else {
			col2View.setText("--");
		}

		TextView col3View = (TextView) convertView.findViewById(R.id.col3);
		col3View.setTextColor(priceTextColor);
		if (quote.getLimitUp() != AppConstants.lowerBound) {
			col3View.setText(NumberFormatter.format(
					quote.getLimitUp(), float_length));
		} else {
			col3View.setText("--");
		}

		TextView col4View = (TextView) convertView.findViewById(R.id.col4);
		// The volume column is always yellow. col5 and col6 are coloured by comparing their own
		// maximum or minimum price with the base price, not the new price.
		col4View.setTextColor(Color.YELLOW);
		if (quote.getVolume() != AppConstants.lowerBound) {
			col4View.setText(NumberFormatter.format(
					quote.getVolume(), 2));
		} else {
			col4View.setText("--");
		}

		TextView col5View = (TextView) convertView.findViewById(R.id.col5);
		col5View.setTextColor(IndexListActivity.compareColor(quote.getMaxPrice(),
				basePrice));
		if (quote.getMaxPrice() != AppConstants.lowerBound) {
			col5View.setText(NumberFormatter.format(
					quote.getMaxPrice(), float_length));
		} else {
			col5View.setText("--");
		}

		TextView col6View = (TextView) convertView.findViewById(R.id.col6);
		col6View.setTextColor(IndexListActivity.compareColor(quote.getMinPrice(),
				basePrice));
		if (quote.getMinPrice() != AppConstants.lowerBound) {
			col6View.setText(NumberFormatter.format(
					quote.getMinPrice(), float_length));
		} else {
			col6View.setText("--");
		}
		// col7 and col8 always show "--" and get no colour here, so they keep the colour the
		// layout or a reused view already had.
		TextView col7View = (TextView) convertView.findViewById(R.id.col7);
		col7View.setText("--");

		TextView col8View = (TextView) convertView.findViewById(R.id.col8);
		col8View.setText("--");

		return convertView;

	}

}
