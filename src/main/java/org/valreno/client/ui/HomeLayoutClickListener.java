/*
 * Opens the bottom menu's popup when the home cell is clicked. It inflates the home layout and the
 * notification layout from the menu's activity and passes both to BottomMenu.showPopup.
 */
package org.valreno.client.ui;

import android.view.LayoutInflater;
import android.view.View;

import org.valreno.client.sapp.R;

final class HomeLayoutClickListener implements View.OnClickListener{
	
	final BottomMenu menu;
	HomeLayoutClickListener(BottomMenu menu) {
		this.menu = menu;
	}
	@Override
	public final void onClick(View v) {
        LayoutInflater inflater = this.menu.activity.getLayoutInflater();
        View homeView = inflater.inflate(R.layout.home, null);

        inflater = this.menu.activity.getLayoutInflater();
        View notificationView = inflater.inflate(R.layout.notification_display, null);

        this.menu.showPopup(homeView, notificationView);
    }
}
