/*
 * Page-turn callback for the category table; it holds the activity but ignores every direction.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnNavigateListener;

final class CategoryPageNavListener implements OnNavigateListener {
	final CategoryListActivity activity;

	CategoryPageNavListener(CategoryListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Turning the page does nothing.
	 */
	public final void onNavigate(int direction) {
	}
}
