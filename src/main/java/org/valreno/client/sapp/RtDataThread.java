package org.valreno.client.sapp;

/**
 * Runs waitAndDrawMinuteData for the handler's activity off the handler's thread.
 */
final class RtDataThread extends Thread {
	final RtDataHandler owner;

	RtDataThread(RtDataHandler owner) {
		this.owner = owner;
	}

	public final void run() {
		MinuteShapanActivity.waitAndDrawMinuteData(owner.activity);
	}
}
