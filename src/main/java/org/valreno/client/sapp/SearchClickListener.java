/*
 * On click, switches the title bar to the search page key. It then opens SearchActivity in the
 * bottom layout with the group as parent and no extra data.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;

final class SearchClickListener implements View.OnClickListener {

	final HSStockActivityGroup group;

	SearchClickListener(HSStockActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View view) {
		AppState.titleBar.setPage(RequestKeys.ggssKey);
		ActivityNavigator.navigate(SearchActivity.class,
				RequestKeys.ggssKey, AppState.bottomLayout, group, null);
	}

}
