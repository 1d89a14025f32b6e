/*
 * Navigation listener that ignores every onNavigate call, whatever the detail id; the stored
 * activity is not read.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnNavigateListener;

final class NoopItemListener implements OnNavigateListener {

	final IndexListActivity activity;

	NoopItemListener(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNavigate(int detailId) {}
}
