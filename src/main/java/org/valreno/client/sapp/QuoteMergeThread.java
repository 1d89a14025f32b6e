/*
 * Thread wrapper whose run calls SelectDateActivity.mergeQuoteAndProcess once; QuoteCallback
 * creates and starts a new instance for each reply.
 */
package org.valreno.client.sapp;

/**
 * Runs the merge of today's quote off the UI thread, since it waits for the day bars.
 */
final class QuoteMergeThread extends Thread {
	final SelectDateActivity activity;

	QuoteMergeThread(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void run() {
		activity.mergeQuoteAndProcess();
	}
}
