/*
 * Exercises NotificationService against a DataServer that each test starts for itself. service
 * logs in, takes the service intent the login started, saves the alerts and then builds the
 * service with Robolectric. feed sends the same NotiQuery request itself and hands the reply to
 * the service's notifyHandler on the test thread, so a test controls exactly how many replies
 * arrive. Notifications are read back from the shadow NotificationManager, and tap follows one
 * through the welcome screen.
 */
package org.valreno.client.sapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.valreno.client.cache.AppInitializer;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.sapp.AppTestBase;
import org.valreno.client.sapp.HSStockActivityGroup;
import org.valreno.client.sapp.R;
import org.valreno.client.sapp.ViewPagerActivity;
import org.valreno.client.sapp.WelcomeActivity;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.PriceAlert;
import org.valreno.stub.DataServer;

/**
 * The alert service as the login starts it, with the stand-in answering its queries. The stand-in
 * stamps a reply with its current trading day, which the handler accepts on GMT+8 weekdays only.
 */
public class NotificationServiceTest extends AppTestBase {
	/**
	 * Each test's own server; grants and the stop in this class go to it.
	 */
	private DataServer own;

	@Before
	public void ownServer() {
		// JUnit runs this after any @Before of AppTestBase, so this URL is the one in effect
		// during the test.
		own = DataServer.start();
		AppConstants.serverUrl = own.url();
	}

	@After
	public void quietThread() {
		// the polling thread never ends: leave it nothing to ask
		AppState.alertStocks = new ArrayList();
		own.stop();
	}


	/**
	 * Prices use the NotiQuery encoding: a price above 0 is the user's own, -1 asks for the A-F
	 * levels and -2 means none.
	 */
	private static PriceAlert alert(String code, float buy, float sell) {
		PriceAlert alert = new PriceAlert();
		alert.setCode(code);
		alert.setBuyPrice(buy);
		alert.setSellPrice(sell);
		return alert;
	}

	/** Logs in (which starts the service), stores the alerts as the alert page does, starts it. */
	private NotificationService service(String name, boolean paid, PriceAlert... alerts) throws Exception {
		// Without the hs grant, the server clears both points of every reply.
		if (paid)
			own.grant(name, "hs");
		login(name, "123456");
		// Login starts the service on its own; waiting for the intent and then taking it builds
		// the service from the very intent the app sent.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Saved before create, so AppState.alertStocks holds the alerts once the service runs, as
		// the first test checks.
		AppInitializer.saveAlertStocks(RuntimeEnvironment.getApplication(), Arrays.asList(alerts));
		return Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
	}

	/** Sends NotiQuery as NotifyThread does and hands the stand-in's reply to the service's handler. */
	private static void feed(NotificationService service, PriceAlert alert) throws Exception {
		// A one-slot array, because the anonymous handler can write only through an effectively
		// final reference.
		final Message[] reply = new Message[1];
		HttpRequester.send(AppConstants.serverUrl, new String[][] {
				{ "Degist", "DeviceId", "ReqType", "Code", "Market", "BuyPrice", "SellPrice" },
				{ ApiRequest.signRequest(AppState.lastName), AppState.lastName, "NotiQuery", alert.getCode(),
						service.market, String.valueOf(alert.getBuyPrice()), String.valueOf(alert.getSellPrice()) } },
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// A copy, since the looper recycles the original after handleMessage
						// returns.
						reply[0] = Message.obtain(msg);
					}
				});
		waitFor(() -> reply[0] != null);
		// Called directly on the test thread, so its effects are in place when feed returns.
		service.notifyHandler.handleMessage(reply[0]);
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void customPriceReachedNotifiesOnceAndOpensTheStock() throws Exception {
		// No buy alert; the sell alert fires when the day's high is at least 6.0.
		PriceAlert alert = alert("SH600000", -2f, 6.0f);
		NotificationService service = service("demo@valreno.org", true, alert);
		assertEquals(1, AppState.alertStocks.size());
		feed(service, alert);
		// The same reply twice still leaves one notification.
		feed(service, alert);
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("量子沙盘买卖点提醒", shadowOf(notification).getContentTitle());
		assertEquals("浦发银行：达到自定义卖点价格，最高价6.56元；", shadowOf(notification).getContentText());

		HSStockActivityGroup group = tap(notification);
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
		assertEquals("SH600000", AppState.controller.getCurrentStock().getCode());
		Drawable tab4 = ((android.widget.Button) group.findViewById(R.id.self_stock_btn)).getBackground();
		assertEquals(R.drawable.landminebluebtn, shadowOf(tab4).getCreatedFromResId());
		assertEquals(null, AppState.userSession);
	}

	/** Taps the notification: the welcome screen logs in again and, the service running, opens the HS group. */
	private static HSStockActivityGroup tap(Notification notification) throws Exception {
		// The running-service list is replaced by one entry naming NotificationService.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(RuntimeEnvironment.getApplication(), NotificationService.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Arrays.asList(running));
		// The Intent saved in the content PendingIntent is what a tap would launch.
		WelcomeActivity welcome = start(WelcomeActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
		settle(1100);
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		HSStockActivityGroup group = next(welcome);
		settle(500);
		return group;
	}

	@Test
	public void notificationOfAStockThatIsNoSelfStockOpensThatStock() throws Exception {
		// A sell price of 0.01 is met by any high of at least 0.01.
		PriceAlert alert = alert("SZ000002", -2f, 0.01f);
		NotificationService service = service("demo@valreno.org", true, alert);
		feed(service, alert);
		HSStockActivityGroup group = tap(notifications().get(0));
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ViewPagerActivity);
		assertEquals("SZ000002", AppState.controller.getCurrentStock().getCode());
	}

	@Test
	public void replyIsMatchedToItsOwnStockNotTheLastQueued() throws Exception {
		// SH510300 nears its F level today; the stock queued last has custom prices only
		PriceAlert first = alert("SH510300", -2f, -1f), last = alert("SZ000002", 1f, 99999f);
		// The second stock has only custom prices, at 1 and 99999, while the first asks for the
		// levels on its sell side.
		NotificationService service = service("demo@valreno.org", true, first, last);
		// currentStock points at the other stock, so the reply has to be matched by its own code.
		service.currentStock = (PriceAlert) AppState.alertStocks.get(1);
		feed(service, first);
		// The server reports near F, sellPoint 3, when the high is at least 99.7 percent of the F
		// level.
		assertEquals("沪深300ETF：接近F点，最高价5.956元；", shadowOf(notifications().get(0)).getContentText());
		// near F with no buy side: the stock leaves the polling list, also in the store
		AppInitializer.loadAlertStocks(service);
		// Reloaded from the store, so the removal shows in what was saved and not only in memory.
		assertEquals(1, AppState.alertStocks.size());
		assertEquals("SZ000002", ((PriceAlert) AppState.alertStocks.get(0)).getCode());
	}

	@Test
	public void unpaidAccountGetsNoAlert() throws Exception {
		// The account is unpaid, so the server clears both points whatever the prices.
		PriceAlert alert = alert("SH600000", -1f, 6.0f);
		NotificationService service = service("demo@valreno.org", false, alert);
		feed(service, alert);
		assertEquals(0, notifications().size());
	}
}
