package org.valreno.client.sapp;

/**
 * Thread that runs KLineActivity.waitForKLineData for the owning handler's activity.
 */
final class KLineLoadThread extends Thread {

	final KLineLoadHandler owner;

	KLineLoadThread(KLineLoadHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		KLineActivity.waitForKLineData(owner.activity);
	}

}
