package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ReviewProgressHandler extends Handler {
	final ReviewActivity activity;

	ReviewProgressHandler(ReviewActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.progressLayout.setVisibility(0);
		activity.startLayout.setVisibility(8);
		// Brings the bar to its end by adding the remaining steps plus 5; for example,
		// progressStep 80 adds 25. 10000 is the top of the window progress.
		activity.progressBar.incrementProgressBy(100 - activity.progressStep + 5);
		activity.setProgress(10000);
		activity.progressText.setText("100/100");
	}
}
