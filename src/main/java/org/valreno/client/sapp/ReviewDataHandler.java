package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ReviewDataHandler extends Handler {
	final ReviewActivity activity;

	ReviewDataHandler(ReviewActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.chartView.setData(activity.priceList[0]);
			// prepareReviewData runs before dayData and minuteData are read. Day data is loaded into
			// the controller before minute data, and the animation starts last.
			ReviewActivity.prepareReviewData(activity);
			activity.controller.load(activity.dayData);
			System.out.println("dayData=" + activity.dayData.toString());
			activity.controller.load(activity.minuteData);
			ReviewActivity.startReviewAnimation(activity);
	}
}
