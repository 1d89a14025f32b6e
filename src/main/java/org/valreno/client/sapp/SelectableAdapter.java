/*
 * Array adapter over AppState.secondaryList for the reorderable stock list. It draws each stock's
 * code and name and highlights the row at activity.selectedPosition.
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.valreno.client.config.AppState;
import org.valreno.model.StockInfo;

final class SelectableAdapter extends ArrayAdapter {
	final SelfFundListActivity activity;
	private int selectedIndex;

	SelectableAdapter(SelfFundListActivity activity) {
		// The adapter holds AppState.secondaryList itself, so its add, remove and insert calls
		// change that shared list.
		super(activity, R.layout.touchlistviewrow, AppState.secondaryList);
		this.activity = activity;
		selectedIndex = -1;
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override public final View getView(int index, View cached, ViewGroup parent) {
		TextView codeText;
		TextView nameText;

		if (cached == null) {
			cached = activity.getLayoutInflater().inflate(R.layout.touchlistviewrow, parent, false);
		}
		codeText = (TextView) cached.findViewById(R.id.label);
		nameText = (TextView) cached.findViewById(R.id.label1);
		// The first two characters are dropped, so sz399300 shows as 399300; a code shorter than
		// two characters throws.
		codeText.setText(((StockInfo) AppState.secondaryList.get(index)).getCode().substring(2));
		nameText.setText(((StockInfo) AppState.secondaryList.get(index)).getName());
		// Other rows are set to transparent because a recycled view may still carry an earlier
		// highlight.
		if (index == activity.selectedPosition) {
			cached.setSelected(true);
			cached.setPressed(true);
			cached.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bluebg5));
		} else {
			cached.setBackgroundColor(Color.TRANSPARENT);
		}
		return cached;
	}
}
