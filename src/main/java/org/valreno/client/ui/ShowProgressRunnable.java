/*
 * A Runnable that only shows the progress overlay when it runs, and holds no state.
 */
package org.valreno.client.ui;

final class ShowProgressRunnable implements Runnable {

	@Override public final void run() {
		// Posted by showProgress from a timer thread, so this runs on the UI thread.
		ProgressOverlay.showProgress();
	}
}
