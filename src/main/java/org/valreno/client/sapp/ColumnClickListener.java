package org.valreno.client.sapp;

import android.view.View;

final class ColumnClickListener implements View.OnClickListener {
	final SelfFundListActivity activity;

	ColumnClickListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		int index = 0;
		while (index < activity.itemButtons.length) {
			// The button's index in itemButtons is the action to run. A view that matches no
			// button does nothing.
			if (activity.itemButtons[index].equals(view)) {
				SelfFundListActivity.handleToolbarAction(activity, index);
				break;
			}

			++index;
		}
	}
}
