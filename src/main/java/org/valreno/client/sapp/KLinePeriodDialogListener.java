/*
 * Stores the chosen dialog item index as periodIndex and then calls KLineActivity.restart; the
 * index is set first so the restart sees it.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

final class KLinePeriodDialogListener implements
		DialogInterface.OnClickListener {

	final KLineActivity activity;

	KLinePeriodDialogListener(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int indexSelected) {
		activity.periodIndex = indexSelected;
		KLineActivity.restart(activity);
	}

}
