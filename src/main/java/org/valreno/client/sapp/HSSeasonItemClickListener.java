package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

final class HSSeasonItemClickListener implements
		AdapterView.OnItemClickListener {
	final HSSeasonActivity activity;

	HSSeasonItemClickListener(HSSeasonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView av, View v, int position, long id) {
		switch (position) {
		case 0:
			activity.selectSeason(0);
			break;
		case 1:
			activity.selectSeason(1);
			break;
		case 2:
			activity.selectSeason(3);
			break;
		case 3:
			activity.selectSeason(2);
			break;
		default:
			break;
		}
	}
}
