/*
 * Builds the two parts of each category row. getLeftView fills the left part with the category
 * name, and getRightView fills the right part with a season label and five numbers. Both reuse the
 * view passed in and inflate a row layout through the activity's inflater only when that view is
 * null. Each reads the item at index from the list passed in.
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConstants;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.ui.slist.SectionListAdapter;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.model.CategoryItem;

final class CategoryListAdapter extends SectionListAdapter {
	/**
	 * Supplies the inflater used for both row layouts.
	 */
	final CategoryListActivity activity;

	boolean firstLoad = true;

	public CategoryListAdapter(CategoryListActivity activity, List list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public final View getLeftView(List list, int index, View cached, ViewGroup parent) {
		final CategoryItem item;
		final TextView nameText;
		final TextView codeText;

		// A recycled row already holds the layout's child views, so only a new row is inflated;
		// attachToRoot is false because the list container adds the row itself.
		if (cached == null) {
			cached = activity.inflater.inflate(R.layout.category_left_part_row, parent, false);
		}
		item = (CategoryItem) list.get(index);
		nameText = (TextView) cached.findViewById(R.id.name);
		codeText = (TextView) cached.findViewById(R.id.code);

		// only the last segment of the category path is shown
		String[] segments = item.getPath().split("/", -1);
		// split with limit -1 keeps trailing empty segments, so "a/b" shows "b", a path with no
		// slash shows itself, and "a/b/" shows an empty name.
		nameText.setTextColor(Color.WHITE);
		nameText.setText(segments[segments.length - 1]);
		// The code cell is hidden on each call, so the name alone fills the left part.
		codeText.setVisibility(View.GONE);
		return cached;
	}

	@Override
	public final View getRightView(List list, int index, View cached, ViewGroup parent) {
		final CategoryItem item;
		final TextView seasonText;
		final TextView column0Text;
		final TextView column1Text;
		final TextView column2Text;
		final TextView column3Text;
		final TextView column4Text;
		final String season_text;
		final int season_color;
		int color;

		if (cached == null) {
			cached = activity.inflater.inflate(R.layout.category_right_part_row, parent, false);
		}
		item = (CategoryItem) list.get(index);

		seasonText = (TextView) cached.findViewById(R.id.c_col1);
		// The label text and its color both come from one SeasonInfo chosen by the item's season
		// type, so they always agree.
		SeasonInfo season_info = SelfStockUtil.getSeasonInfo(item.getSeasonType());
		season_color = season_info.getColor();
		season_text = season_info.getText();
		seasonText.setTextColor(season_color);
		seasonText.setText(season_text);

		column0Text = (TextView) cached.findViewById(R.id.c_col2);
		// The count column is white. The next four columns take AppConstants.chartLineColors
		// entries 0 to 3 in order, so that array needs at least four colors.
		color = Color.WHITE;
		column0Text.setTextColor(color);
		// String.valueOf prints each number as it is, with no rounding and no placeholder.
		column0Text.setText(String.valueOf(item.getCount()));

		column1Text = (TextView) cached.findViewById(R.id.c_col3);
		color = AppConstants.chartLineColors[0];
		column1Text.setTextColor(color);
		column1Text.setText(String.valueOf(item.getColumn1()));

		column2Text = (TextView) cached.findViewById(R.id.c_col4);
		color = AppConstants.chartLineColors[1];
		column2Text.setTextColor(color);
		column2Text.setText(String.valueOf(item.getColumn2()));

		column3Text = (TextView) cached.findViewById(R.id.c_col5);
		color = AppConstants.chartLineColors[2];
		column3Text.setTextColor(color);
		column3Text.setText(String.valueOf(item.getColumn3()));

		column4Text = (TextView) cached.findViewById(R.id.c_col6);
		color = AppConstants.chartLineColors[3];
		column4Text.setTextColor(color);
		column4Text.setText(String.valueOf(item.getColumn4()));

		return cached;
	}
}
