/*
 * Dialog item listener for the indicator choice; it stores the picked index and leaves the redraw
 * to drawHandler.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

final class KLineIndicatorDialogListener implements
		DialogInterface.OnClickListener {

	final KLineActivity activity;

	KLineIndicatorDialogListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int indexSelected) {
		// The chosen index becomes indicatorIndex, and the redraw goes through drawHandler message 0.
		activity.indicatorIndex = indexSelected;
		activity.drawHandler.sendEmptyMessage(0);
	}

}
