/*
 * Keeps per-account lists in the preferences file as flat strings and rebuilds them into AppState
 * lists of PriceAlert and StockAlert. Every key is built from AppState.lastName at the time of the
 * call, so whatever name is set then decides whose data is read or written. load splits a stored
 * value into string fields and the typed loaders convert them. The save methods write the fields
 * back in the same order, so both sides must change together.
 */
package org.valreno.client.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockAlert;

/**
 * Loads and stores the alert list (alertStocks, "code:buyPrice:sellPrice") and the sent and read
 * notification lists (sentNotifications, readNotifications, "code:sellPoint:buyPoint"), joined by "--", under
 * "<name>_" + NotifyStock / SendNotification / ReadNotification in the MyStock preferences.
 */
public final class AppInitializer {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE);
	}

	/**
	 * Sets the application and, when no page has set them, the account name and password from
	 * the saved "name--code".
	 */
	public static void initDevice(Context context) {
		AppState.application = (Application) context.getApplicationContext();
		// An empty lastName means no account is set yet; a name already present is kept, and the
		// saved value is not read.
		if (AppState.lastName.equals("")) {
			// With nothing saved, both the name and the code default to the visitor role.
			String[] account = preferences(context).getString(RequestKeys.accountKey,
					AppConstants.visitorRole + "--" + AppConstants.visitorRole).split("--");
			AppState.lastName = account[0];
			// A saved value without "--" gives a single part, so the code becomes empty instead of
			// failing.
			AppState.lastCode = account.length > 1 ? account[1] : "";
		}
	}

	public static void loadNotifications(Context context) {
		AppState.sentNotifications = loadPoints(context, AppConstants.sendNotificationAction);
		AppState.readNotifications = loadPoints(context, AppConstants.readNotificationAction);
	}

	public static void loadAlertStocks(Context context) {
		ArrayList list = new ArrayList();
		for (String[] item : load(context, AppConstants.notifyStockAction)) {
			PriceAlert alert = new PriceAlert();
			alert.setCode(item[0]);
			alert.setBuyPrice(Float.valueOf(item[1]));
			alert.setSellPrice(Float.valueOf(item[2]));
			list.add(alert);
		}
		AppState.alertStocks = list;
	}

	/**
	 * The loaders above leave no list null; nothing else is needed before the thread starts.
	 */
	public static void initState() {
	}

	/**
	 * Tells the server to drop the alert and stores the list without it; the callers then take
	 * it out of alertStocks themselves.
	 */
	public static void removeAlert(PriceAlert alert) {
		ApiRequest.notifyStockAlert(RequestKeys.hsKey, alert.getCode(), String.valueOf(alert.getBuyPrice()),
				String.valueOf(alert.getSellPrice()), "delete", null);
		// Works on a copy, so AppState.alertStocks itself still holds the alert after this call.
		ArrayList rest = new ArrayList(AppState.alertStocks);
		// ArrayList.remove(Object) drops only the first element that equals alert by equals.
		rest.remove(alert);
		saveAlertStocks(AppState.application, rest);
	}

	public static void saveAlertStocks(Context context, List list) {
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			PriceAlert alert = (PriceAlert) list.get(i);
			// Writes entries such as A:10.5:12.0--B:8.0:9.0, the form that load splits back on
			// "--" and ":".
			value.append(i == 0 ? "" : "--").append(alert.getCode()).append(":").append(alert.getBuyPrice())
					.append(":").append(alert.getSellPrice());
		}
		// commit writes synchronously. An empty list stores "", which load turns back into an
		// empty list.
		preferences(context).edit().putString(AppState.lastName + "_" + AppConstants.notifyStockAction,
				value.toString()).commit();
	}

	public static void saveNotifications(Context context) {
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < AppState.sentNotifications.size(); i++) {
			StockAlert alert = (StockAlert) AppState.sentNotifications.get(i);
			// The field order is code, sellPoint, buyPoint, which matches the order loadPoints
			// reads them in.
			value.append(i == 0 ? "" : "--").append(alert.getCode()).append(":").append(alert.getSellPoint())
					.append(":").append(alert.getBuyPoint());
		}
		preferences(context).edit().putString(AppState.lastName + "_" + AppConstants.sendNotificationAction,
				value.toString()).commit();
	}

	private static ArrayList loadPoints(Context context, String key) {
		ArrayList list = new ArrayList();
		for (String[] item : load(context, key)) {
			StockAlert alert = new StockAlert();
			alert.setCode(item[0]);
			alert.setSellPoint(Integer.parseInt(item[1]));
			alert.setBuyPoint(Integer.parseInt(item[2]));
			list.add(alert);
		}
		return list;
	}

	private static List<String[]> load(Context context, String key) {
		List<String[]> items = new ArrayList<String[]>();
		String value = preferences(context).getString(AppState.lastName + "_" + key, "");
		// Checked because "".split would give one empty entry rather than none.
		if (value.length() > 0) {
			// A limit of -1 keeps trailing empty strings, so "A::" still yields three fields, two
			// of them empty.
			for (String item : value.split("--", -1)) {
				items.add(item.split(":", -1));
			}
		}
		return items;
	}
}
