/*
 * Compares each static tab button with the clicked view, switches the group to the first match and
 * highlights it. A view that matches no button does nothing.
 */
package org.valreno.client.sapp;

import android.view.View;

// Switches to the clicked tab

final class TabClickListener implements View.OnClickListener {

	final HSStockActivityGroup group;

	TabClickListener(HSStockActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View view) {
		for(int i = 0; i < HSStockActivityGroup.tabButtons.length; i++) {
			if(HSStockActivityGroup.tabButtons[i].equals(view)) {
				HSStockActivityGroup.switchTab(group, i);

				HSStockActivityGroup.highlightTab(i);
				break;
			}
		}
	}
}
