/*
 * Marks the tapped row as selected, redraws the list so the highlight moves, then refreshes the
 * detail panel.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final SelfFundListActivity activity;

	ItemClickListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.selectableAdapter.setSelectedIndex(activity.selectedPosition);
		// This is needed because SelectableAdapter applies the highlight only inside getView,
		// which runs again after this call.
		activity.selectableAdapter.notifyDataSetChanged();
		activity.detailPanel.refreshView();
	}
}
