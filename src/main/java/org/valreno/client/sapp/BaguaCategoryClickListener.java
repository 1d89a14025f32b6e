/*
 * Opens the category list for the tapped category button. onClick finds the tapped view's index in
 * the activity's categoryButtons and stores it as selectedCategory. It passes that index as the
 * string "categoryTopSelected" to ActivityNavigator, which loads CategoryListActivity into
 * AppState.contentLayout of the parent ActivityGroup.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;

final class BaguaCategoryClickListener implements View.OnClickListener {
	final BaguaActivity activity;

	BaguaCategoryClickListener(BaguaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		/** 点击分类按钮，打开对应的分类列表 */
		Map params = new HashMap();
		// Compares the tapped view with each button. For example, tapping the third button sends
		// "2". If no button matches, nothing happens. The cast below requires the activity's
		// parent to be an ActivityGroup.
		for (int j = 0; j < activity.categoryButtons.length; j++) {
			if (activity.categoryButtons[j].equals(view)) {
				activity.selectedCategory = j;
				params.put("categoryTopSelected",
						String.valueOf(activity.selectedCategory));
				ActivityNavigator.navigate(CategoryListActivity.class,
						RequestKeys.fllbKey, AppState.contentLayout,
						(ActivityGroup) activity.getParent(), params);
			}
		}
	}
}
