package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.config.AppState;
import org.valreno.client.model.HistoryEntry;
import org.valreno.client.cache.NavigationHistory;

final class NavigationHandler extends Handler {
	final NotifiedStockSetupActivity activity;

	NavigationHandler(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Goes back to the page below this one in the history. The parent must be an
	 * ActivityGroup, or the cast throws ClassCastException.
	 */
	public final void handleMessage(Message message) {
		HistoryEntry accountInfo = NavigationHistory.popPreviousPage();
		ActivityNavigator.navigate(accountInfo.getTarget(), accountInfo.getId(),
				AppState.contentLayout, (ActivityGroup) activity.getParent(), accountInfo.getParams());
	}
}
