/*
 * Finds which of the five tab buttons was clicked by comparing each one with the clicked view. It
 * then loads tab 0 or 4 when it is not marked loaded and switches to it.
 */
package org.valreno.client.sapp;

import android.view.View;

final class SelfFundTabClickListener implements View.OnClickListener {
	final SelfFundListActivity activity;

	SelfFundTabClickListener(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		int index;
		index = 0;
		// A view that matches no button runs off the end of the loop, and nothing happens.
		while (index < activity.tabButtons.length) {
			if (activity.tabButtons[index].equals(view)) {
				// tabs 1 to 3 do nothing here
				if (index != 1 && index != 2 && index != 3) {
					// A tab is loaded the first time it is chosen. Later clicks only switch to it.
					if (!activity.tabLoaded[index]) {
						SelfFundListActivity.loadTab(activity, index);
					}
					activity.switchTab(index);
					break;
				} else {
					break;
				}

			} else {
				++index;
			}
		}
	}
}
