package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.view.View;

import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.config.AppState;
import org.valreno.client.model.HistoryEntry;
import org.valreno.client.cache.NavigationHistory;

final class NavClickListener implements android.view.View.OnClickListener {
	final NotifiedStockSetupActivity activity;

	NavClickListener(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Goes back to the page below this one in the history. The parent must be an
	 * ActivityGroup, or the cast throws ClassCastException.
	 */
	public final void onClick(View view) {
		HistoryEntry accountInfo = NavigationHistory.popPreviousPage();
		ActivityNavigator.navigate(accountInfo.getTarget(), accountInfo.getId(),
				AppState.contentLayout, (ActivityGroup) activity.getParent(), accountInfo.getParams());
	}
}
