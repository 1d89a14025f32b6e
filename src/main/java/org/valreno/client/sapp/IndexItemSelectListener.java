/*
 * On a row tap, stores the tapped index in the shared controller. It then opens the pager page in
 * the content layout of the parent activity group, with no extra data.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.slist.OnRowClickListener;
import org.valreno.client.update.ActivityNavigator;

final class IndexItemSelectListener implements OnRowClickListener {

	final IndexListActivity activity;

	IndexItemSelectListener(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRowClick(int index) {
		AppState.controller.setStockIndex(index);
		ActivityNavigator.navigate(
				ViewPagerActivity.class, RequestKeys.hxfyKey,
				AppState.contentLayout,(ActivityGroup)activity.getParent(), null);
	}

}
