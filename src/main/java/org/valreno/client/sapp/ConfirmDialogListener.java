/*
 * On click, dismisses the WelcomeActivity popup and then shows the visitor layout, the same two
 * steps the cancel listener takes.
 */
package org.valreno.client.sapp;

import android.view.View;


final class ConfirmDialogListener implements View.OnClickListener {

	ConfirmDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.popupWindow.dismiss();
		activity.visitorLayout.setVisibility(View.VISIBLE);
	}

	final WelcomeActivity activity;

}
