/*
 * Handler for HSStockActivityGroup that never reads its message. It loads the self-stock cache if
 * it is missing, and if AppState.userSession is set, logs the session's code and name, marks the
 * app running, highlights tab 4 and runs SelfStockUtil.checkAuth with the group.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppState;

final class NotifiedStockOpenHandler extends Handler {

	final HSStockActivityGroup group;

	NotifiedStockOpenHandler(HSStockActivityGroup group) {
		this.group = group;
	}

	@Override
	public void handleMessage(Message message) {
		// The self-stock cache is loaded first if it is empty, so it is in place before the stock
		// set page opens below.
		if (AppState.cachedList == null) {
			SelfStockUtil.loadSelfStocks();
		}
		if (AppState.userSession != null) {
			Log.d(group.logTag, "     StaticVariable.notifyResultVO.code="
					+ AppState.userSession.getCode());
			Log.d(group.logTag, "     StaticVariable.notifyResultVO.name="
					+ AppState.userSession.getName());
			// The app is marked as running and tab 4 is highlighted before the stock set page is
			// opened.
			AppState.isRunning = true;
			HSStockActivityGroup.highlightTab(4);
			SelfStockUtil.checkAuth(group,
					group.logTag);
		} else {
			// Without a session nothing is opened; only this line is printed to standard output.
			System.out.println("StaticVariable.notifyResultVO==null");
		}
	}
}
