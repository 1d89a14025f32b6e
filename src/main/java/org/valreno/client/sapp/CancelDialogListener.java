/*
 * Closes the welcome screen's popup window on click, then makes the visitor layout beneath it
 * visible again.
 */
package org.valreno.client.sapp;

import android.view.View;


final class CancelDialogListener implements View.OnClickListener {

	CancelDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.popupWindow.dismiss();
		activity.visitorLayout.setVisibility(View.VISIBLE);
	}

	final WelcomeActivity activity;

}
