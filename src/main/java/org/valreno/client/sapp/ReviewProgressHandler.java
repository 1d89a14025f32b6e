package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

final class ReviewProgressHandler extends Handler {
	final ReviewActivity activity;

	ReviewProgressHandler(ReviewActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.progressLayout.setVisibility(View.VISIBLE);
		activity.startLayout.setVisibility(View.GONE);
		// Brings the bar to its end by adding the remaining steps plus 5; for example,
		// progressStep 80 adds 25.
		activity.progressBar.incrementProgressBy(100 - activity.progressStep + 5);
		activity.setProgress(Window.PROGRESS_END);
		activity.progressText.setText("100/100");
	}
}
