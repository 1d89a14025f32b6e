/*
 * Posted to the list after new data arrives; scrolls it to the first row, then clears the
 * activity's pending reset.
 */
package org.valreno.client.sapp;

final class ScrollToTopRunnable implements Runnable {
	final DataLoadedHandler handler;

	ScrollToTopRunnable(DataLoadedHandler handler) {
		this.handler = handler;
	}

	@Override public final void run() {
		handler.activity.sectionList.scrollToRow(0);
		SelfFundListActivity.clearResetPending(handler.activity);
	}
}
