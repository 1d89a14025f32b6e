/*
 * Builds a text popup on each click from the activity's date view and pool counts, and keeps it in
 * activity.popupWindow.
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the names of the four pools and the date of their counts in a popup; a tap outside closes it.
 */
final class DescClickListener implements View.OnClickListener {
	final StockPoolActivity activity;

	DescClickListener(StockPoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TextView text = new TextView(activity);
		StringBuffer sb = new StringBuffer(activity.dateView.getText());
		for (int i = 0; i < StockPoolActivity.poolNames.length; i++) {
			// poolNames and poolCounts are read at the same index, so poolCounts needs at least as
			// many entries as poolNames.
			sb.append("\n").append(StockPoolActivity.poolNames[i]).append(": ").append(activity.poolCounts[i]);
		}
		text.setText(sb.toString());
		activity.popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable and has a background drawable, so it closes on a tap outside it
		// or on back.
		activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		activity.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
