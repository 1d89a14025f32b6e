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

/**
 * Two-pane row adapter for ExtendedQuote rows: name and code on the left, and the season tag and
 * price columns on the right.
 */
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
		// Code and name are trimmed. The displayed code drops its first two characters.
		code = stock.getCode().trim();
		name = stock.getName().trim();
		nameText.setTextColor(Color.WHITE);
		nameText.setText(name);
		codeText.setText(code.substring(2));

		// show the bell when a price alert exists for this stock; a reused row starts without it
		reminderIcon.setVisibility(View.GONE);
		if (AppState.alertStocks != null) {
			// Every alert is scanned for each row, and the first code match (ignoring case)
			// returns.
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
		TextView column0Text;
		TextView column1Text;
		TextView column2Text;
		TextView column3Text;
		TextView column4Text;
		TextView column5Text;
		TextView column6Text;
		TextView column7Text;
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
		SeasonInfo season_info = SelfStockUtil.getSeasonInfo(stock.getKind());
		season_color = season_info.getColor();
		season_text = season_info.getText();
		seasonText.setTextColor(season_color);
		seasonText.setText(season_text);

		// Price colours compare against the previous close, except that codes starting with "SFIF"
		// use the last settle price.
		reference = stock.getLastDayPrice();
		if (stock.getCode().startsWith("SFIF")) {
			reference = stock.getLastSettlePrice();
		}

		color = SelfFundListActivity.changeColor(stock.getNewPrice(), reference);
		column0Text = (TextView) cached.findViewById(R.id.col2);
		column0Text.setTextColor(color);

		// Price precision is 2 digits by default, 1 for "SFIF" codes and 3 for "SFTF" codes.
		digits = 2;
		if (stock.getCode().startsWith("SFIF")) {
			digits = 1;
		}

		if (stock.getCode().startsWith("SFTF")) {
			digits = 3;
		}

		// AppConstants.lowerBound marks a missing value, and each column shows "--" for it.
		if (stock.getNewPrice() != AppConstants.lowerBound) {
			column0Text.setText(NumberFormatter.format(stock.getNewPrice(), digits));
		} else {
			column0Text.setText("--");
		}

		column1Text = (TextView) cached.findViewById(R.id.col3);
		column1Text.setTextColor(color);
		if (stock.getLimitDown() != AppConstants.lowerBound) {
			column1Text.setText(NumberFormatter.format(stock.getLimitDown(), 2));
		} else {
			column1Text.setText("--");
		}

		column2Text = (TextView) cached.findViewById(R.id.col4);
		column2Text.setTextColor(color);
		if (stock.getLimitUp() != AppConstants.lowerBound) {
			column2Text.setText(NumberFormatter.format(stock.getLimitUp(), digits));
		} else {
			column2Text.setText("--");
		}

		column3Text = (TextView) cached.findViewById(R.id.col5);
		// Volume is always shown in yellow, whatever the price direction.
		column3Text.setTextColor(Color.YELLOW);

		if (stock.getVolume() != AppConstants.lowerBound) {
			column3Text.setText(NumberFormatter.format(stock.getVolume(), 2));
		} else {
			column3Text.setText("--");
		}

		column4Text = (TextView) cached.findViewById(R.id.col6);
		// The high and low are each coloured by their own comparison with the reference price.
		color = SelfFundListActivity.changeColor(stock.getMaxPrice(), reference);
		column4Text.setTextColor(color);

		if (stock.getMaxPrice() != AppConstants.lowerBound) {
			column4Text.setText(NumberFormatter.format(stock.getMaxPrice(), digits));
		} else {
			column4Text.setText("--");
		}

		column5Text = (TextView) cached.findViewById(R.id.col7);
		color = SelfFundListActivity.changeColor(stock.getMinPrice(), reference);
		column5Text.setTextColor(color);
		if (stock.getMinPrice() != AppConstants.lowerBound) {
			column5Text.setText(NumberFormatter.format(stock.getMinPrice(), digits));
		} else {
			column5Text.setText("--");
		}

		column6Text = (TextView) cached.findViewById(R.id.col8);
		// The last two columns always show "--".
		column6Text.setText("--");

		column7Text = (TextView) cached.findViewById(R.id.col9);
		column7Text.setText("--");

		return cached;
	}
}
