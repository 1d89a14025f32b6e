/*
 * Advances the review progress bar and percent label from a message whose arg1 is the progress and
 * whose arg1 plus arg2 is the seed. Review type 2 uses the seed with a break at 210. The two
 * listed index codes, or type 3, use a break at 123 and base the label on progress instead. Both
 * branches can run for one message.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ReviewAnimHandler extends Handler {
	final ReviewActivity activity;

	ReviewAnimHandler(ReviewActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		int progress = message.arg1;
		int seed = progress + message.arg2;
		if (activity.reviewType == 2) {
			// The first message (progress 0) jumps the bar by seed/3, or above 210 by 70 plus half
			// the excess; for example, seed 240 gives 70 + 15 = 85. Later messages add 1 on every
			// third progress below the break and every second one above it.
			if (progress == 0) {
				if (seed <= 210)
					activity.progressStep = seed / 3;
				if (seed > 210)
					activity.progressStep = 70 + (seed - 210) / 2;
				activity.progressBar.incrementProgressBy(activity.progressStep);
			} else {
				if (progress % 3 == 0 && seed <= 210) {
					activity.progressBar.incrementProgressBy(1);
					activity.progressStep++;
				}
				if (progress % 2 == 0 && seed > 210) {
					activity.progressBar.incrementProgressBy(1);
					activity.progressStep++;
				}
			}
			activity.setProgress(seed * 37);
			// Integer math: seed 100 gives 3700*100/10000 = 37, padded to three characters as "
			// 37/100".
			int percent = ((seed * 37 * 100) / 10000);
			activity.percentText = String.valueOf(percent);
			if (activity.percentText.length() == 1)
				activity.percentText = "  " + activity.percentText;
			if (activity.percentText.length() == 2)
				activity.percentText = " " + activity.percentText;
			String text = activity.percentText + "/100";
			activity.progressText.setText(text);
		}
		if ((activity.stock.getCode().equalsIgnoreCase("SZ399300")
				|| activity.stock.getCode().equalsIgnoreCase("SH000300") || activity.reviewType == 3)) {
			if (progress == 0) {
				if (seed <= 123)
					activity.progressStep = seed / 3;
				if (seed > 123)
					activity.progressStep = 41 + (seed - 123) / 2;
				activity.progressBar.incrementProgressBy(activity.progressStep);
			} else {
				if (progress % 3 == 0 && seed <= 123) {
					activity.progressBar.incrementProgressBy(1);
					activity.progressStep++;
				}
				if (progress % 2 == 0 && seed > 123) {
					activity.progressBar.incrementProgressBy(1);
					activity.progressStep++;
				}
			}
			
			activity.setProgress(progress * 41);
			int percent = ((progress * 41 * 100) / 10000);
			activity.percentText = String.valueOf(percent);
			if (activity.percentText.length() == 1)
				activity.percentText = "  " + activity.percentText;
			if (activity.percentText.length() == 2)
				activity.percentText = " " + activity.percentText;
			String text = activity.percentText + "/100";
			activity.progressText.setText(text);
		}
	}
}
