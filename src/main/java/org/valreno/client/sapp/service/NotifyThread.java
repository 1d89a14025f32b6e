/*
 * Polls the server for every alert stock in an endless loop. During weekday trading hours in
 * GMT+8, it sends one query per entry of AppState.alertStocks, passing the service's notifyHandler
 * so replies reach NotifyHandler, and then waits 15 seconds. Outside those hours, or with no
 * alerts, it waits 60 seconds. Each round first resets the day's notification records when the
 * GMT+8 date has changed.
 */
package org.valreno.client.sapp.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.cache.AppInitializer;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockAlert;
import org.valreno.core.util.TimeUtil;

final class NotifyThread extends Thread {
	final NotificationService service;

	NotifyThread(NotificationService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		System.out.println("***** StaticVariable.notifyStockList--size="
				+ AppState.alertStocks.size());
		while (true) {
			if (AppState.alertStocks != null
					&& AppState.alertStocks.size() != 0) {
				String now = TimeUtil.formatNowInZone("GMT+8");
				String date = now.substring(0, 8);
				Log.d(service.logTag, ": record_currentDay= " + service.currentDay + " ***** date=" + date);
				// On a new GMT+8 day, the read-state key, readNotifications and sentNotifications are cleared and
				// the day is saved. Alerts can then fire again.
				if (!date.equalsIgnoreCase(service.currentDay)) {
					Log.d(service.logTag, "新的一天，初始化提醒数据    ............");
					SharedPreferences sharedPreferences = service.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = sharedPreferences.edit();
					AppState.readNotifications = new ArrayList<StockAlert>();
					editor.putString(AppState.lastName + "_" + AppConstants.readNotificationAction, "");
					editor.putString(AppState.lastName + "_" + AppConstants.sendNotificationAction, "");
					AppState.sentNotifications = new ArrayList<StockAlert>();
					service.currentDay = date;
					editor.putString(AppConstants.currentDayKey, date);
					editor.commit();
					// Reloads notification data through AppInitializer after the stored keys have
					// been cleared.
					AppInitializer.loadNotifications(service);
				}
				// The characters after the date are read as a number and compared with inclusive
				// bounds. "093001" parses to 93001, so 09:30:00 gives 93000 and still waits, while
				// 15:00:00 gives 150000 and is inside the window.
				int nowtime = Integer.valueOf(now.substring(8));
				int startTime = Integer.valueOf(service.startTime);
				int endTime = Integer.valueOf(service.endTime);
				boolean needWait = true;
				if (!TimeUtil.isWeekend()) {
					if (nowtime >= startTime && nowtime <= endTime) {
						needWait = false;
					}
				}
				if (!needWait) {
					int i = 0;
					// The do-while is reached only with a non-empty list. The size is read again
					// after each query, so entries that NotifyHandler removes meanwhile shorten
					// the round.
					do {
						// The service's currentStock is overwritten for each entry; after a round
						// it holds the last one queried.
						service.currentStock = (PriceAlert) AppState.alertStocks.get(i);
						String market = service.market, code = service.currentStock
								.getCode();
						String bp = String.valueOf(service.currentStock
								.getBuyPrice());
						String sp = String.valueOf(service.currentStock
								.getSellPrice());

						Handler mHandler = service.notifyHandler;
						String signTemp = ApiRequest
								.signRequest(AppState.lastName);
						// Parallel arrays: row 0 holds parameter names and row 1 holds the values
						// at the same index.
						String[][] requestArray = {
								{
										"Degist",
										"DeviceId",
										"ReqType",
										"Code",
										"Market",
										"BuyPrice",
										"SellPrice" },
								{
										signTemp,
										AppState.lastName,
										"NotiQuery",
										code,
										market,
										bp,
										sp
										} };
						HttpRequester.send(AppConstants.serverUrl,
								requestArray, mHandler);

						i++;
					} while (i < AppState.alertStocks.size());
					// 一次循环后等待毫秒
					NotificationService.sleep(15000);
				} else {
					// 非交易时间
					NotificationService.sleep(60000);
					Log
							.d(service.logTag,
									"非交易时间，continue....................DateUtil.isWeekend()="
											+ TimeUtil.isWeekend()
											+ "   now_time=" + nowtime);
					continue;
				}
			} else {
				// 没有提醒股
				NotificationService.sleep(60000);
				Log
						.d(
								service.logTag,
								"没有提醒股，continue..............StaticVariable.notified_stock_list.size()="
										+ AppState.alertStocks.size());
				continue;
			}
		}
	}
}
