/*
 * Returns the review screen to its start layout and clears progress. The bar drops by 100, window
 * progress and progressStep go to 0, and the controller is reset, started and then stopped.
 */
package org.valreno.client.sapp;

import android.view.View;

final class ReviewResetClickListener implements android.view.View.OnClickListener {
	final ReviewActivity activity;

	ReviewResetClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.progressLayout.setVisibility(View.GONE);
		activity.startLayout.setVisibility(View.VISIBLE);
		activity.controller.reset();
		activity.controller.setRunning(true);
		activity.controller.start();
		activity.progressBar.incrementProgressBy(-100);
		activity.setProgress(0);
		activity.progressStep = 0;
		activity.controller.stop();
	}
}
