/*
 * Thin Thread wrapper: run only calls TrainingActivity.waitForMinuteData with the activity it was
 * built with.
 */
package org.valreno.client.sapp;

/**
 * Waits off the UI thread for the stock's 1-minute bars, then has the index bars drawn.
 */
final class IntradayWaitThread extends Thread {
	final TrainingActivity activity;

	IntradayWaitThread(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void run() {
		TrainingActivity.waitForMinuteData(activity);
	}
}
