/*
 * Sends the owning activity group back to its previous page on any click.
 */
package org.valreno.client.sapp;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {

	final HSStockActivityGroup group;

	GroupClickListener(HSStockActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View view) {
		group.returnToPrevious();
	}

}
