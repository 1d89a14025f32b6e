/*
 * Closes the bottom menu's popup on click, but only when the popup is currently showing.
 */
package org.valreno.client.ui;

import android.view.View;

final class PopupCancelClickListener implements View.OnClickListener{
	final BottomMenu menu;
	PopupCancelClickListener(BottomMenu menu) {
		this.menu = menu;
	}
    @Override
    public final void onClick(View v) {
        if (this.menu.popup.isShowing()) {
        	this.menu.popup.dismiss();
        }
    }
}
