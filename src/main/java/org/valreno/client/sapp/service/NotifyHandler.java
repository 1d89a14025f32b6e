/*
 * Processes each query reply that NotifyThread sends with this handler. A message with what 0
 * carries the raw response under "result", which is parsed into a StockAlert. A reply is acted on
 * only when it is flagged to notify and its date matches today in GMT+8. It is then checked
 * against AppState.sentNotifications so the same stock is not announced twice a day, and a
 * status-bar notification is posted that opens WelcomeActivity with the alert. Stocks that have
 * reached their final points are dropped from AppState.alertStocks, and both lists are saved
 * through AppInitializer after each change.
 */
package org.valreno.client.sapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.cache.AppInitializer;
import org.valreno.client.config.AppState;
import org.valreno.client.sapp.R;
import org.valreno.client.sapp.WelcomeActivity;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.PriceAlert;
import org.valreno.model.StockAlert;
import org.valreno.core.util.TimeUtil;

/**
 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
 * creates it; for NotificationService's field, that is the thread constructing the service.
 */
final class NotifyHandler extends Handler {
	final NotificationService service;

	NotifyHandler(NotificationService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			try {
				String result = msg.getData().getString("result");
				StockAlert stockAlert = ResponseParser.parseNotification(result);

				// Date prefix of the current GMT+8 time, compared with the reply's date after its
				// dashes are removed. A reply from another day only gets logged.
				String today = TimeUtil.formatNowInZone("GMT+8")
						.substring(0, 8);
				if (stockAlert.isNotify()) {
					// The date is the part of getTime() before the first space. A time with no
					// space yields the whole string.
					String[] split = stockAlert.getTime().split(" ", -1);
					String date = split[0];
					if (!date.replace("-", "").equalsIgnoreCase(today)) {
						Log.d(service.logTag, "行情日期与当前日期不一致，continue............... date1="
								+ date.replace("-", "") + "   date=" + today);
					} else {
						// The reply is matched to the alert of its own stock, not to the last one queued.
						PriceAlert currentStock = null;
						// There is no break: if several alerts share the code, the last match is
						// used. If none matches, currentStock stays null.
						for (int k = 0; k < AppState.alertStocks.size(); k++) {
							if (((PriceAlert) AppState.alertStocks.get(k)).getCode().equalsIgnoreCase(stockAlert.getCode()))
								currentStock = (PriceAlert) AppState.alertStocks.get(k);
						}
						int buyNotify = stockAlert.getBuyPoint();
						int sellNotify = stockAlert.getSellPoint();
						// A point value of 0 means a custom price was reached. This branch
						// notifies only the first time a code appears in sentNotifications, which
						// NotifyThread resets each new day.
						if (sellNotify == 0 || buyNotify == 0) {
							// 买卖点提示
							boolean isNew = true;
							// Case-insensitive linear scan by code. This branch and the later one
							// keep at most one entry per code.
							int size = AppState.sentNotifications.size();
							for (int i = 0; i < size; i++) {
								StockAlert existingItem = (StockAlert) AppState.sentNotifications
										.get(i);
								if (stockAlert.getCode().equalsIgnoreCase(
										existingItem.getCode())) {
									isNew = false;
									break;
								}
							}
							// The code is recorded and saved before the notification is built, so
							// if building throws, the code stays recorded and later replies for it
							// stay silent.
							if (isNew) {
								AppState.sentNotifications.add(stockAlert);
								AppInitializer.saveNotifications(service);
							}
							// Both this branch and the next can run for one reply. When one point
							// is 0 and the other is not, the code is already in sentNotifications before
							// the second branch looks for it.
							if (isNew) {
								// 实例化通知管理器
								NotificationManager notificationManage = (NotificationManager) service
										.getSystemService(service.NOTIFICATION_SERVICE);
								// 通知的显示风格
								long when = System.currentTimeMillis();
								// Uses the older Notification constructor, taking an icon, ticker
								// text and post time.
								Notification notification = new Notification(
										R.drawable.notify_icon_1,
										"量子沙盘买卖点提醒", when);
								// Auto-cancel removes the notification when it is tapped;
								// vibration and sound use the device defaults.
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								notification.defaults = Notification.DEFAULT_VIBRATE
										| Notification.DEFAULT_SOUND;
								// 通知内容
								service.getApplicationContext();
								// Title text is the stock name, then one fragment for the sell
								// point (0 to 3, with the maximum price) and one for the buy point
								// (0 to 4, with the minimum price). Values outside these ranges
								// add nothing.
								String contentTitle = stockAlert.getName()
										+ "：";
								if (stockAlert.getSellPoint() == 0)
									contentTitle += "达到自定义卖点价格，最高价"
											+ stockAlert.getMaxPrice()
											+ "元" + "；";
								if (stockAlert.getSellPoint() == 1)
									contentTitle += "达到D点，最高价"
											+ stockAlert.getMaxPrice()
											+ "元" + "；";
								if (stockAlert.getSellPoint() == 2)
									contentTitle += "接近E点，最高价"
											+ stockAlert.getMaxPrice()
											+ "元" + "；";
								if (stockAlert.getSellPoint() == 3)
									contentTitle += "接近F点，最高价"
											+ stockAlert.getMaxPrice()
											+ "元" + "；";
								if (stockAlert.getBuyPoint() == 0)
									contentTitle += "达到自定义买点价格，"
											+ "最低价："
											+ stockAlert.getMinPrice();
								if (stockAlert.getBuyPoint() == 1)
									contentTitle += "达到C点，最低价"
											+ stockAlert.getMinPrice()
											+ "元" + "；";
								if (stockAlert.getBuyPoint() == 2)
									contentTitle += "接近B点，最低价"
											+ stockAlert.getMinPrice()
											+ "元" + "；";
								if (stockAlert.getBuyPoint() == 3)
									contentTitle += "接近A点，最低价"
											+ stockAlert.getMinPrice()
											+ "元" + "；";
								if (stockAlert.getBuyPoint() == 4)
									contentTitle += "低于A点，最低价"
											+ stockAlert.getMinPrice()
											+ "元" + "；";
								// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
								// service context. The alert travels as a Serializable inside a
								// nested Bundle stored under "bundle".
								Intent notificationIntent = new Intent(service,
										WelcomeActivity.class);
								notificationIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle bundle = new Bundle();
								bundle.putSerializable("notification",
										stockAlert);
								notificationIntent.putExtra("bundle", bundle);
								// The request code is the current notification id, so each
								// notification gets its own PendingIntent rather than overwriting
								// the extras of an earlier one.
								PendingIntent contentIntent = PendingIntent
										.getActivity(service,
												service.notificationId,
												notificationIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								notification.setLatestEventInfo(service,
										"量子沙盘买卖点提醒",
										contentTitle, contentIntent);
								// Posting under the current id and then incrementing it keeps
								// earlier notifications visible. Ids start at 1000 and grow with
								// every notification the service posts.
								notificationManage.notify(
										service.notificationId, notification);
								service.notificationId++;
								Log.d(service.logTag,
										"************  send notification: "
												+ stockAlert.getCode());
							}
						}
						if (sellNotify != 0 || buyNotify != 0) {
							boolean sellFlag = false;
							boolean buyFlag = false;
							// buyHit follows the sell point and sellHit follows the buy point. A
							// nonzero sell point checks the stored buy price; a nonzero buy point
							// checks the stored sell price.
							int buyHit = sellNotify == 0 ? 0 : 1;
							int sellHit = buyNotify == 0 ? 0 : 1;
							if (buyHit != 0) {
								int buyPrice = (int) currentStock
										.getBuyPrice();
								// The int cast truncates toward zero, so a stored -1.5 counts as
								// -1, while anything from -0.99 to 0.99 becomes 0 and does not
								// match. Either match sets both flags.
								if (buyPrice == -2 || buyPrice == -1) {
									sellFlag = true;
									buyFlag = true;
								}
							}
							if (sellHit != 0) {
								int sellPrice = (int) currentStock
										.getSellPrice();
								if (sellPrice == -2 || sellPrice == -1) {
									sellFlag = true;
									buyFlag = true;
								}
							}
							if (sellFlag || buyFlag) {
								boolean alertHappened = false;
								boolean needAdd = true;
								// An existing entry for the code is replaced and announced again
								// only on progress. With a stored sell point of 1, a reply with
								// sell point 2 alerts; a repeat reply with sell point 1 and the
								// same buy point does not.
								int size = AppState.sentNotifications.size();
								for (int i = 0; i < size; i++) {
									StockAlert existingItem = (StockAlert) AppState.sentNotifications
											.get(i);
									if (stockAlert.getCode().equalsIgnoreCase(
											existingItem.getCode())) {
										needAdd = false;
										if (stockAlert.getSellPoint() > existingItem
												.getSellPoint()
												|| stockAlert.getBuyPoint() < existingItem
														.getBuyPoint()) {
											alertHappened = true;
											AppState.sentNotifications.set(i,
													stockAlert);
										}
										break;
									}
								}
								// A code not yet recorded is added and always announced.
								if (needAdd) {
									AppState.sentNotifications.add(stockAlert);
									alertHappened = true;
								}
								// Builds the notification the same way as the branch above; here
								// the list is saved first.
								if (alertHappened) {
									AppInitializer.saveNotifications(service);
									// 实例化通知管理器
									NotificationManager notificationManage = (NotificationManager) service
											.getSystemService(service.NOTIFICATION_SERVICE);
									// 通知的显示风格
									long when = System.currentTimeMillis();
									Notification notification = new Notification(
											R.drawable.notify_icon_1,
											"量子沙盘买卖点提醒",
											when);
									notification.flags |= Notification.FLAG_AUTO_CANCEL;
									notification.defaults = Notification.DEFAULT_VIBRATE
											| Notification.DEFAULT_SOUND;
									// 通知内容
									service.getApplicationContext();
									String contentTitle = stockAlert.getName()
											+ "：";
									if (stockAlert.getSellPoint() == 0)
										contentTitle += "达到自定义卖点价格，最高价"
												+ stockAlert.getMaxPrice()
												+ "元" + "；";
									if (stockAlert.getSellPoint() == 1)
										contentTitle += "达到D点，最高价"
												+ stockAlert.getMaxPrice()
												+ "元" + "；";
									if (stockAlert.getSellPoint() == 2)
										contentTitle += "接近E点，最高价"
												+ stockAlert.getMaxPrice()
												+ "元" + "；";
									if (stockAlert.getSellPoint() == 3)
										contentTitle += "接近F点，最高价"
												+ stockAlert.getMaxPrice()
												+ "元" + "；";
									if (stockAlert.getBuyPoint() == 0)
										contentTitle += "达到自定义买点价格，"
												+ "最低价："
												+ stockAlert.getMinPrice();
									if (stockAlert.getBuyPoint() == 1)
										contentTitle += "达到C点，最低价"
												+ stockAlert.getMinPrice()
												+ "元" + "；";
									if (stockAlert.getBuyPoint() == 2)
										contentTitle += "接近B点，最低价"
												+ stockAlert.getMinPrice()
												+ "元" + "；";
									if (stockAlert.getBuyPoint() == 3)
										contentTitle += "接近A点，最低价"
												+ stockAlert.getMinPrice()
												+ "元" + "；";
									if (stockAlert.getBuyPoint() == 4)
										contentTitle += "低于A点，最低价"
												+ stockAlert.getMinPrice()
												+ "元" + "；";
									Intent notificationIntent = new Intent(
											service, WelcomeActivity.class);
									notificationIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("notification",
											stockAlert);
									notificationIntent.putExtra("bundle",
											bundle);
									PendingIntent contentIntent = PendingIntent
											.getActivity(
													service,
													service.notificationId,
													notificationIntent,
													PendingIntent.FLAG_UPDATE_CURRENT);
									notification
											.setLatestEventInfo(
													service,
													"量子沙盘买卖点提醒",
													contentTitle,
													contentIntent);
									notificationManage.notify(
											service.notificationId, notification);
									service.notificationId++;
									Log.d(service.logTag,
											"************  send notification: "
													+ stockAlert.getCode());
								}
								// Once both points reach 3, or one reaches 3 while the other price
								// is -2, the stock is removed from alertStocks. NotifyThread then
								// stops querying it.
								if ((stockAlert.getSellPoint() == 3 && stockAlert
										.getBuyPoint() == 3)
										|| (stockAlert.getSellPoint() == 3 && (int) currentStock
												.getBuyPrice() == -2)
										|| (stockAlert.getBuyPoint() == 3 && (int) currentStock
												.getSellPrice() == -2)) {
									// Finds the first alert with this code, ignoring case, so each
									// reply removes at most one entry.
									int index = -1;
									int i = 0;
									int itemCount = AppState.alertStocks.size();
									for (; i < itemCount; i++) {
										PriceAlert item = (PriceAlert) AppState.alertStocks
												.get(i);
										if (item.getCode().equalsIgnoreCase(
												stockAlert.getCode())) {
											index = i;
											break;
										}
									}
									if (index != -1) {
										AppState.alertStocks.remove(index);
										AppInitializer.saveAlertStocks(service, AppState.alertStocks);
									}
									return;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception from parsing or processing is printed and the reply is dropped
				// without a retry.
				e.printStackTrace();
			}
		}else {
			// Messages with any other what value are only logged.
			Log.d(service.logTag, "notifyHandler:  msg.what != 0");
		}
	}
}
