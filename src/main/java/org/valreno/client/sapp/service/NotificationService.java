/*
 * Runs an unbound Android service that watches price alerts in the background. onCreate loads
 * device data, saved notifications and alert stocks through AppInitializer, then restores the last
 * recorded day. onStart then launches a NotifyThread. That thread and NotifyHandler share this
 * object's fields: currentDay, the trading window, the running notification id, the market key,
 * and notifyHandler, which carries query replies back for processing.
 */
package org.valreno.client.sapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import org.valreno.client.cache.AppInitializer;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.RequestKeys;
import org.valreno.model.PriceAlert;
import org.valreno.core.util.TimeUtil;

public class NotificationService extends Service {
	String logTag = "NotifyService";

	String currentDay;
	// trading hours, HHmmss
	String startTime = "093001";
	String endTime = "150000";

	int notificationId = 1000;

	String market = RequestKeys.hsKey;
	PriceAlert currentStock;

	Handler notifyHandler = new NotifyHandler(this);

	/**
	 * Swallows an interrupt, so a sleeping poll loop just resumes early instead of stopping.
	 */
	static void sleep(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(logTag, "NotificationService,onCreate");
		Log.d(logTag, "init data ...........");
		AppInitializer.initDevice(this);
		AppInitializer.loadNotifications(this);
		AppInitializer.loadAlertStocks(this);
		AppInitializer.initState();

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				AppConstants.appName, Context.MODE_PRIVATE);
		currentDay = sharedPreferences.getString(
				AppConstants.currentDayKey, "");
		// When no day is stored, currentDay comes from the first 8 characters of formatNow().
		// NotifyThread compares it with the first 8 characters of the GMT+8 time to spot a new
		// day.
		if (currentDay.equals("")) {
			currentDay = TimeUtil.formatNow().substring(0, 8);
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "NotificationService,onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(logTag, "NotificationService,onStart: " + TimeUtil.formatNow());
		// Each start request launches another polling thread.
		super.onStart(intent, startId);
		(new NotifyThread(this)).start();
	}
}
