/*
 * Builds a date key from the year, month and day fields of SelectDateActivity, padding a one-digit
 * month or day, and lets findDateIndex decide whether that key names a loaded trading day before
 * anything is requested.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;

/**
 * Takes the typed date of the review page. A trading day of the loaded bars gets its position
 * data requested; its 1-minute bars follow once that has arrived.
 */
final class OkClickListener implements View.OnClickListener {
	final SelectDateActivity activity;

	OkClickListener(SelectDateActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		// month and day may be typed without their leading zero: 2026/3/5 is 20260305
		String month = activity.dateFields[1].getText().toString(), day = activity.dateFields[2].getText().toString();
		String date = activity.dateFields[0].getText().toString() + (month.length() == 1 ? "0" + month : month)
				+ (day.length() == 1 ? "0" + day : day);
		if (activity.findDateIndex(date)) {
			activity.queryDate = date;
			// Clearing forecastList makes SelectDateMinuteHandler wait for the new forecast before
			// it opens the review, instead of reusing the previous date's forecast.
			activity.forecastList = null;
			activity.requestDateData();
		} else {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "该日不是交易日，请重新选择日期", Toast.LENGTH_SHORT);
		}
	}
}
