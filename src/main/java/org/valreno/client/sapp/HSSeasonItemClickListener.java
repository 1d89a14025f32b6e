/*
 * Maps a tapped row of HSSeasonActivity's list to the code passed to openSeasonCategories.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

final class HSSeasonItemClickListener implements
		AdapterView.OnItemClickListener {
	final HSSeasonActivity activity;

	HSSeasonItemClickListener(HSSeasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView av, View v, int position, long id) {
		// Rows 0 and 1 pass their own position, but rows 2 and 3 are swapped: row 2 sends 3 and
		// row 3 sends 2. Any position above 3 does nothing.
		switch (position) {
		case 0:
			HSSeasonActivity.openSeasonCategories(activity, 0);
			break;
		case 1:
			HSSeasonActivity.openSeasonCategories(activity, 1);
			break;
		case 2:
			HSSeasonActivity.openSeasonCategories(activity, 3);
			break;
		case 3:
			HSSeasonActivity.openSeasonCategories(activity, 2);
			break;
		default:
			break;
		}
	}
}
