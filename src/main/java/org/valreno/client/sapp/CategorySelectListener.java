/*
 * Handles a tap on a category row. The tapped item's name becomes the current category, and the
 * full category list is filtered by that name. If the filter returns no children, a request map is
 * built and the parent activity group is taken to the stock list page. Otherwise the children are
 * shown in place and the title bar shows the last path segment of the name.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.slist.OnRowClickListener;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.model.CategoryItem;

final class CategorySelectListener implements OnRowClickListener {

	final CategoryListActivity activity;

	CategorySelectListener(CategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRowClick(int position) {
		// position indexes the list shown at the moment, which is replaced below, so the next tap
		// indexes the filtered list.
		CategoryItem categoryItem = (CategoryItem) activity.displayList.get(position);
		activity.categoryName = categoryItem.getName();

		activity.displayList = CategoryListActivity.filterList(activity.categoryList,
				activity.categoryName);
		if (activity.displayList.size() == 0) {
			// go directly to sublist page
			Map dataMap = new HashMap();
			dataMap.put("marketSelect", "HS");
			dataMap.put("secondMenuSelect", String
					.valueOf(300));
			dataMap.put("categoryName", activity.categoryName);
			AppState.lastPosition = -1;

			ActivityNavigator.navigate(
					StockListActivity.class, RequestKeys.hqlbKey,
					AppState.contentLayout,(ActivityGroup)activity.getParent(),
					dataMap);

		} else {

			activity.listView.setData(true, activity.displayList);
			// The -1 limit keeps trailing empty pieces, so the title is the text after the last
			// separator; with "/" as separator, "A/B" gives "B" and "A/" gives "".
			String[] pieces = activity.categoryName.split(
					AppConstants.pathSeparator, -1);
			activity.titleText = pieces[pieces.length - 1];
			AppState.titleBar.setTitle(activity.titleText);
		}
	}

}
