/*
 * Timer job that calls refreshData; it runs on the Timer's background thread, not the UI thread.
 */
package org.valreno.client.sapp;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final SelfFundListActivity activity;

	RefreshTask(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void run() {
		activity.refreshData();
	}
}
