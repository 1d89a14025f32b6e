/*
 * Grid item listener for StockPoolActivity; the position also indexes poolNames, so that array
 * needs an entry for every item shown, e.g. position 2 opens menu 203 with poolNames[2].
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the pool of the tapped icon: position p is menu 201 + p.
 */
final class PoolItemClickListener implements AdapterView.OnItemClickListener {
	final StockPoolActivity activity;

	PoolItemClickListener(StockPoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.openPool(201 + position, StockPoolActivity.poolNames[position]);
	}
}
