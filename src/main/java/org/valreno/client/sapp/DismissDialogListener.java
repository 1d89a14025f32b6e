/*
 * Click handler that dismisses the WelcomeActivity popup and then makes its visitor layout
 * visible, ignoring which view was clicked.
 */
package org.valreno.client.sapp;

import android.view.View;


final class DismissDialogListener implements View.OnClickListener {

    DismissDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.popupWindow.dismiss();
		activity.visitorLayout.setVisibility(View.VISIBLE);
    }

    final WelcomeActivity activity;

}
