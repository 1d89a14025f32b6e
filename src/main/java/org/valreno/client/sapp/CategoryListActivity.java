/*
 * Shows one level of the category tree in a table. onCreate reads which list to show from the map
 * in the intent bundle: a Bagua position selects that top category's path as filterKey, while -1
 * selects a season as sortKey. It then sets up the table header, the row and page listeners, and
 * the adapter over displayList, and requests the categories; CategoryListHandler handles the
 * reply. The static helpers filterList and buildList pick rows from the full list by path depth
 * and by season.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.CategoryItem;

/**
 * Category list: the children of a Bagua top category, or the second-level categories in one
 * season. A tap on a category narrows the list to its children; a category without children opens
 * its stocks.
 */
public class CategoryListActivity extends Activity {
	LayoutInflater inflater;
	ArrayList categoryList = new ArrayList();
	ArrayList displayList = new ArrayList();
	/**
	 * The Bagua top category, or -1 when the list is of one season (sortKey).
	 */
	int selectedPosition = -1;
	String filterKey = "";
	String sortKey = "";
	String categoryName;
	String titleText;
	CategoryListAdapter adapter;
	TableView listView;
	final Handler handler = new CategoryListHandler(this);
	String[] headerTitles = { "周期", "股票数", "春", "夏", "秋", "冬" };

	/**
	 * The categories one level below path; "" gives the top level.
	 */
	static ArrayList filterList(List list, String path) {
		ArrayList result = new ArrayList();
		// With path A, the prefix is A plus the separator. A path with B after that prefix is
		// kept, one with B, a separator and C is dropped because a separator is left, and A itself
		// does not match the prefix.
		String prefix = path.length() == 0 ? "" : path + AppConstants.pathSeparator;
		for (int i = 0; i < list.size(); i++) {
			String rest = ((CategoryItem) list.get(i)).getPath();
			if (rest.startsWith(prefix)) {
				rest = rest.substring(prefix.length());
				if (rest.length() > 0 && !rest.contains(AppConstants.pathSeparator)) {
					result.add(list.get(i));
				}
			}
		}
		return result;
	}

	/**
	 * The second-level categories below path ("" for all) whose season is season.
	 */
	static ArrayList buildList(List list, String path, String season) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			CategoryItem item = (CategoryItem) list.get(i);
			// A path splits into exactly two parts only when it has one separator, which is the
			// second level. The season is compared as text, so "2" matches an item whose getSeason
			// gives 2.
			if (item.getPath().startsWith(path)
					&& item.getPath().split(AppConstants.pathSeparator, -1).length == 2
					&& String.valueOf(item.getSeason()).equals(season)) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_list);
		inflater = LayoutInflater.from(this);
		Map params = (Map) getIntent().getBundleExtra("bundle").getSerializable("map");
		// The param is a string; parseInt throws NumberFormatException when it is absent or not a
		// number.
		selectedPosition = Integer.parseInt((String) params.get("categoryTopSelected"));
		if (selectedPosition != -1) {
			// Indexes the list that BaguaActivity stored statically, so that page must have loaded
			// it first.
			filterKey = ((CategoryItem) BaguaActivity.topCategories.get(selectedPosition)).getPath();
			titleText = filterKey;
		} else {
			sortKey = (String) params.get("seasonSelect");
			// sortKey also serves as the season number handed to getSeasonInfo for the title.
			titleText = SelfStockUtil.getSeasonInfo(Integer.parseInt(sortKey)).getText();
		}
		AppState.titleBar.setTitle(titleText);
		listView = (TableView) findViewById(R.id.listview);
		listView.setHeaderLayout(R.layout.category_right_part_row);
		int[] headerIds = { R.id.c_col1, R.id.c_col2, R.id.c_col3, R.id.c_col4, R.id.c_col5, R.id.c_col6 };
		for (int i = 0; i < headerIds.length; i++) {
			((TextView) findViewById(headerIds[i])).setText(headerTitles[i]);
		}
		listView.setRowClickListener(new CategorySelectListener(this));
		listView.setPageNavListener(new CategoryPageNavListener(this));
		adapter = new CategoryListAdapter(this, displayList);
		listView.setAdapter(adapter);
		AppState.bottomMenu.setVisibility(View.GONE);
		ProgressOverlay.showProgress();
		ApiRequest.syncCategories(AppState.pendingText, handler);
	}
}
