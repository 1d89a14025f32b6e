/*
 * Dismisses the bottom menu's popup when the view is clicked, if the popup is showing at that
 * moment.
 */
package org.valreno.client.ui;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener{
	final BottomMenu menu;
	PopupDismissClickListener(BottomMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(View v) {
        if (this.menu.popup.isShowing()) {
        	this.menu.popup.dismiss();
        }
    }
}
