package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnNavigateListener;

final class CategorySelectListener2 implements OnNavigateListener {
	final CategoryListActivity activity;

	CategorySelectListener2(CategoryListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Selecting an item does nothing.
	 */
	public final void onNavigate(int arg0) {
	}
}
