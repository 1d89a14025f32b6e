/*
 * Draws rows of the stock quote list in two parts. getLeftView fills the name, the code and an
 * alert bell. getRightView fills a season label and columns read from getNewPrice, getLimitDown,
 * getLimitUp, getVolume, getMaxPrice and getMinPrice. Price colors come from
 * SelfFundListActivity.changeColor against a reference price. Any value equal to
 * AppConstants.lowerBound shows as "--".
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.ui.slist.SectionListAdapter;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.ExtendedQuote;
import org.valreno.model.PriceAlert;

final class SelfFundListAdapter extends SectionListAdapter {
	final SelfFundListActivity activity;
	boolean firstLoad = true;

	public SelfFundListAdapter(SelfFundListActivity activity, List list) {
		super(list);
		this.activity = activity;
	}

	@Override public final View getLeftView(List list, int index, View cached, ViewGroup parent) {
		ExtendedQuote stock;
		TextView nameText;
		TextView codeText;
		ImageView reminderIcon;
		String code;
		String name;

		if (cached == null) {
			cached = activity.inflater.inflate(R.layout.left_part_row, parent, false);
		}
		stock = (ExtendedQuote) list.get(index);
		nameText = (TextView) cached.findViewById(R.id.name);
		codeText = (TextView) cached.findViewById(R.id.code);
		reminderIcon = (ImageView) cached.findViewById(R.id.lingdang);
		// Both are trimmed; the shown code drops its first two characters, so sz399300 shows as
		// 399300.
		code = stock.getCode().trim();
		name = stock.getName().trim();
		nameText.setTextColor(Color.WHITE);
		nameText.setText(name);
		codeText.setText(code.substring(2));

		// show the bell when a price alert exists for this stock; a reused row starts without it
		reminderIcon.setVisibility(View.GONE);
		// When alertStocks is null, no bell shows. The search stops at the first alert whose code
		// matches the untrimmed code, ignoring case.
		if (AppState.alertStocks != null) {
			for (int i = 0; i < AppState.alertStocks.size(); ++i) {
				PriceAlert reminder = (PriceAlert) AppState.alertStocks.get(i);
				if (stock.getCode().equalsIgnoreCase(reminder.getCode())) {
					reminderIcon.setVisibility(View.VISIBLE);
					return cached;
				}
			}
		}
		return cached;
	}

	@Override public final View getRightView(List list, int index, View cached, ViewGroup parent) {
		ExtendedQuote stock;
		TextView seasonText;
		TextView newPriceText;
		TextView limitDownText;
		TextView limitUpText;
		TextView volumeText;
		TextView maxPriceText;
		TextView minPriceText;
		TextView col8Text;
		TextView col9Text;
		final String season_text;
		int season_color;
		float reference;
		int digits;
		int color;

		if (cached == null) {
			cached = activity.inflater.inflate(R.layout.selfstock_right_part_row, parent, false);
		}
		stock = (ExtendedQuote) list.get(index);

		seasonText = (TextView) cached.findViewById(R.id.col1);
		// stock.getKind picks both the label text and its color from one SeasonInfo.
		SeasonInfo season_info = SelfStockUtil.getSeasonInfo(stock.getKind());
		season_color = season_info.getColor();
		season_text = season_info.getText();
		seasonText.setTextColor(season_color);
		seasonText.setText(season_text);

		// The reference for coloring is getLastDayPrice, replaced by getLastSettlePrice for codes
		// starting with SFIF.
		reference = stock.getLastDayPrice();
		if (stock.getCode().startsWith("SFIF")) {
			reference = stock.getLastSettlePrice();
		}

		// One color, from the new price, serves the new price and both limit columns; the max and
		// min columns get their own.
		color = SelfFundListActivity.changeColor(stock.getNewPrice(), reference);
		newPriceText = (TextView) cached.findViewById(R.id.col2);
		newPriceText.setTextColor(color);

		// Decimal places are 2 by default, 1 for SFIF codes and 3 for SFTF codes. No code starts
		// with both, so the order of the checks does not matter.
		digits = 2;
		if (stock.getCode().startsWith("SFIF")) {
			digits = 1;
		}

		if (stock.getCode().startsWith("SFTF")) {
			digits = 3;
		}

		// lowerBound marks a missing value; the float compare is exact, so only that precise value
		// prints as "--".
		if (stock.getNewPrice() != AppConstants.lowerBound) {
			newPriceText.setText(NumberFormatter.format(stock.getNewPrice(), digits));
		} else {
			newPriceText.setText("--");
		}

		limitDownText = (TextView) cached.findViewById(R.id.col3);
		limitDownText.setTextColor(color);
		if (stock.getLimitDown() != AppConstants.lowerBound) {
			limitDownText.setText(NumberFormatter.format(stock.getLimitDown(), 2));
		} else {
			limitDownText.setText("--");
		}

		limitUpText = (TextView) cached.findViewById(R.id.col4);
		limitUpText.setTextColor(color);
		if (stock.getLimitUp() != AppConstants.lowerBound) {
			limitUpText.setText(NumberFormatter.format(stock.getLimitUp(), digits));
		} else {
			limitUpText.setText("--");
		}

		volumeText = (TextView) cached.findViewById(R.id.col5);
		// Volume is always yellow and always shown with 2 decimal places.
		volumeText.setTextColor(Color.YELLOW);

		if (stock.getVolume() != AppConstants.lowerBound) {
			volumeText.setText(NumberFormatter.format(stock.getVolume(), 2));
		} else {
			volumeText.setText("--");
		}

		maxPriceText = (TextView) cached.findViewById(R.id.col6);
		color = SelfFundListActivity.changeColor(stock.getMaxPrice(), reference);
		maxPriceText.setTextColor(color);

		if (stock.getMaxPrice() != AppConstants.lowerBound) {
			maxPriceText.setText(NumberFormatter.format(stock.getMaxPrice(), digits));
		} else {
			maxPriceText.setText("--");
		}

		minPriceText = (TextView) cached.findViewById(R.id.col7);
		color = SelfFundListActivity.changeColor(stock.getMinPrice(), reference);
		minPriceText.setTextColor(color);
		if (stock.getMinPrice() != AppConstants.lowerBound) {
			minPriceText.setText(NumberFormatter.format(stock.getMinPrice(), digits));
		} else {
			minPriceText.setText("--");
		}

		// The last two columns get "--" on every row, so a recycled view never shows older text
		// there.
		col8Text = (TextView) cached.findViewById(R.id.col8);
		col8Text.setText("--");

		col9Text = (TextView) cached.findViewById(R.id.col9);
		col9Text.setText("--");

		return cached;
	}
}
