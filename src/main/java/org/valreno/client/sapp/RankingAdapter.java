/*
 * Supplies both halves of each row in a two-part section list for StockListActivity, both read
 * from the QuoteSnapshot at the given position. Every call inflates a fresh row and ignores
 * convertView. The right half builds four parallel arrays of view ids, values, colors and
 * decimals, indexed together by column, and fills the eight text views in one loop.
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConstants;
import org.valreno.client.ui.slist.SectionListAdapter;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.QuoteSnapshot;

/**
 * Rows of StockListActivity: name and code on the left, the eight quote columns of the index list
 * on the right ("--" for a missing value).
 */
final class RankingAdapter extends SectionListAdapter {
	final StockListActivity activity;
	boolean initialLoad = true;

	RankingAdapter(StockListActivity activity, List data) {
		super(data);
		this.activity = activity;
	}

	@Override
	public View getLeftView(List list, int position, View convertView, ViewGroup parent) {
		View row = activity.inflater.inflate(R.layout.left_part_row, parent, false);
		// The code shown is the trimmed code without its first two characters, so sz399300 shows
		// as 399300.
		QuoteSnapshot quote = (QuoteSnapshot) list.get(position);
		((TextView) row.findViewById(R.id.name)).setText(quote.getName().trim());
		((TextView) row.findViewById(R.id.code)).setText(quote.getCode().trim().substring(2));
		return row;
	}

	@Override
	public View getRightView(List list, int position, View convertView, ViewGroup parent) {
		View row = activity.inflater.inflate(R.layout.right_part_row, parent, false);
		QuoteSnapshot quote = (QuoteSnapshot) list.get(position);
		String code = quote.getCode();
		// SFIF codes compare prices against the last settle price, all others against the previous
		// day's price.
		float base = code.startsWith("SFIF") ? quote.getLastSettlePrice() : quote.getLastDayPrice();
		// Decimal places are 1 for SFIF codes, 3 for SFTF codes and 2 for all others.
		int digits = code.startsWith("SFIF") ? 1 : code.startsWith("SFTF") ? 3 : 2;
		int color = StockListActivity.priceColor(quote.getNewPrice(), base);
		int[] ids = { R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7, R.id.col8 };
		double[] values = { quote.getNewPrice(), quote.getLimitDown(), quote.getLimitUp(), quote.getVolume(),
				quote.getMaxPrice(), quote.getMinPrice(), AppConstants.lowerBound, AppConstants.lowerBound };
		int[] colors = { color, color, color, Color.YELLOW, StockListActivity.priceColor(quote.getMaxPrice(), base),
				StockListActivity.priceColor(quote.getMinPrice(), base), Color.WHITE, Color.WHITE };
		// The volume column and the last two columns always use 2 decimals.
		int[] decimals = { digits, 2, digits, 2, digits, digits, 2, 2 };
		for (int i = 0; i < ids.length; i++) {
			TextView view = (TextView) row.findViewById(ids[i]);
			view.setTextColor(colors[i]);
			// AppConstants.lowerBound marks a missing value, so the last two columns, which are
			// filled with it, always show "--".
			view.setText(values[i] != AppConstants.lowerBound ? NumberFormatter.format(values[i], decimals[i]) : "--");
		}
		return row;
	}
}
