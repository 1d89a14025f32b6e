/*
 * Keeps one header button selected as the sort column. A clicked button that is already selected
 * is skipped, and every other button is cleared and drawn black. A clicked button that was not
 * selected becomes sortColumn and is drawn blue, so clicking the selected button again only clears
 * the others.
 */
package org.valreno.client.sapp;

import android.view.View;

final class IndexButtonClickListener implements View.OnClickListener {

	final IndexListActivity activity;

	IndexButtonClickListener(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < activity.buttons.length; i++) {
			if (activity.buttons[i].equals(view)) {
				if (activity.headerEnabled[i]) {
					continue;
				}
			}
			activity.headerEnabled[i] = false;
			activity.buttons[i].setBackgroundResource(R.drawable.landmineblackbtn);
			if (activity.buttons[i].equals(view)) {
				if (activity.headerEnabled[i]) {
					continue;
				} else {
					activity.sortColumn = i;
					IndexListActivity.noOp();

					activity.headerEnabled[i] = true;
					activity.buttons[i].setBackgroundResource(R.drawable.landminebluebtn);
				}
			}
		}
	}

}
