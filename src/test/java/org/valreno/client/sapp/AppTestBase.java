/*
 * Runs every UI test against one DataServer and drives the app by tapping views, the way a user
 * would. Before each test it makes sure the server is running and points AppConstants.serverUrl at
 * it. After each test it waits for the app's worker threads, then pauses and stops every activity
 * that start created. Tests build screens with start and next, which record each controller in the
 * static started list. They move through the app with login, openHs, openIndexRow and tapRow,
 * which chain taps with waitFor (polls a condition while idling the main looper) and settle
 * (advances the looper's clock so delayed tasks run).
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.stub.DataServer;

/**
 * Starts the stand-in data server once, points the app at it and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowGroupChild.class, ShadowSandboxAuthority.class })
public abstract class AppTestBase {
	// Static, so the first test in the JVM starts it in pointAtServer and every later test reuses
	// the same instance; nothing here stops it.
	protected static DataServer server;
	// Controllers made by start, in start order. pauseActivities walks it backwards and clears it,
	// and controller searches it by identity.
	private static final ArrayList<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void pointAtServer() {
		// Only the first test starts the server, but the URL is written before every test, not
		// only when the server is created.
		if (server == null)
			server = DataServer.start();
		AppConstants.serverUrl = server.url();
	}

	/**
	 * Lets the app's own threads and the replies still on the way end, then pauses and stops the test's activities so
	 * that their timers, the footer's too, stop before the next test.
	 */
	@After
	public void pauseActivities() throws Exception {
		try {
			// Only threads whose own class lies under org.valreno.client count, since a plain
			// Thread running a Runnable has class java.lang.Thread. Classes whose names end in
			// NotifyThread or UpdateCheckThread are left running. waitFor does not throw when its
			// polls run out; the catch only swallows exceptions raised while the looper runs late
			// replies.
			waitFor(() -> {
				for (Thread t : Thread.getAllStackTraces().keySet())
					if (t.getClass().getName().startsWith("org.valreno.client")
							&& !t.getClass().getName().matches(".*(NotifyThread|UpdateCheckThread)"))
						return false;
				return true;
			});
		} catch (RuntimeException e) {
			// a page the test has closed may not take a late reply; that is no part of the test
		}
		// Newest first, so a page opened from another is paused and stopped before the page that
		// opened it.
		for (int i = started.size() - 1; i >= 0; i--) {
			try {
				// Each controller gets its own try, so one activity that already finished does not
				// leave the older ones running.
				started.get(i).pause().stop();
			} catch (RuntimeException e) {
				// already finished by the app itself
			}
		}
		// Cleared so that the next test's controller lookups and teardown see only its own
		// activities.
		started.clear();
	}

	/** Creates, starts and resumes an activity as the system does. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume in one call; the controller is
		// kept for teardown and for controller.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** The controller that start made for the activity: to pause, stop and resume it as the system does. */
	protected static ActivityController<?> controller(Activity activity) {
		// Matches by identity. Activities made by next are found too, because next goes through
		// start.
		for (ActivityController<?> c : started)
			if (c.get() == activity)
				return c;
		throw new AssertionError(activity + " was not started by the test");
	}

	/** Stops the page's group and resumes it, as when the user leaves the app and comes back. */
	protected static void leaveAndReturn(Activity page) {
		// The page must sit inside an ActivityGroup, or the cast fails. Pause, stop and resume are
		// sent through the group's LocalActivityManager, in that order, with no restart step.
		LocalActivityManager pages = ((ActivityGroup) page.getParent()).getLocalActivityManager();
		pages.dispatchPause(false);
		pages.dispatchStop();
		pages.dispatchResume();
	}

	/** Taps item of the bottom menu. */
	protected static void tapMenu(int item) {
		// The menu's grid is the first child of AppState.bottomMenu. The clicked view is a fresh
		// one from the adapter, and item is passed as both position and id.
		GridView menu = (GridView) AppState.bottomMenu.getChildAt(0);
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
	}

	/** Adds self stocks to the account that AppState.lastName names, waiting for each reply. */
	protected static void addSelfStocks(String market, String... codes) throws Exception {
		for (String code : codes) {
			final boolean[] done = { false };
			// The handler runs on the main looper, so done flips only when waitFor idles that
			// looper; the one-element array lets the lambda set it. Each code waits for its reply
			// before the next is sent, so the server gets them in the given order.
			ApiRequest.operateSelfStock(market, code, "Add", new Handler(Looper.getMainLooper(), m -> done[0] = true));
			waitFor(() -> done[0]);
		}
	}

	/** Runs the main looper, letting the server's replies arrive, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 250 checks with a 20 ms sleep each, about five seconds, idling the main looper
		// between checks so messages posted by reply threads run. A timeout returns quietly and
		// leaves the failure to the test's next assertion. The last idle runs whatever the final
		// reply posted.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run for the given time, replies included. */
	protected static void settle(long millis) throws Exception {
		// Each step moves the looper's clock 50 ms, running delayed tasks that fall due, and
		// sleeps 20 ms of real time so background threads can post. For example, settle(500) takes
		// 10 steps: 500 ms of looper time and about 200 ms of wall time.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The activity that from started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		// Takes the latest intent the activity started off Robolectric's queue, so a second call
		// does not see the same intent again.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component by name, so the caller's T must match it or
		// the cast fails where the result is used.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** A toast or a dialog other than the progress one shows the reply. */
	protected static boolean answered() {
		// A shown toast counts, and so does a dialog that is still showing and is not a
		// ProgressDialog; a progress dialog alone means the reply is still pending.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return org.robolectric.shadows.ShadowToast.getLatestToast() != null
				|| dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
	}

	/** The first view under root that shows the text. */
	protected static View find(View root, String text) {
		// Depth first, in child order, so the first match in layout order wins; only equality with
		// the whole text counts.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	/** Fails unless a cell of the grid that the grid recycles for item 1 shows what a new cell of item 1 shows. */
	protected static void assertRecycledCellShowsItsItem(AdapterView grid) {
		// Item 1 is built twice: once with no view to reuse, once given item 0's fresh view as
		// convertView. Both must give the same content string, so a recycled cell must overwrite
		// every tag, text and image left from item 0.
		Adapter adapter = grid.getAdapter();
		assertEquals(content(adapter.getView(1, null, grid)),
				content(adapter.getView(1, adapter.getView(0, null, grid), grid)));
	}

	/** The tags, texts and image resources of a view and its children. */
	private static String content(View view) {
		// Concatenates the tag (a null tag shows as "null"), then the text or the drawable's
		// resource id, then each child's string in order.
		String s = view.getTag() + "|";
		if (view instanceof TextView)
			s += ((TextView) view).getText();
		if (view instanceof ImageView)
			s += shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			s += content(((ViewGroup) view).getChildAt(i));
		return s;
	}

	/** Taps 沪深A股 on the home grid: the HS group on its first tab. */
	protected static HSStockActivityGroup openHs(MainActivity home) throws Exception {
		// Position 0 of the home grid is the 沪深A股 entry. next turns the started intent into the
		// group, and settle(500) gives its first tab time to load.
		GridView grid = (GridView) home.findViewById(R.id.gridViewHome);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		HSStockActivityGroup group = next(home);
		settle(500);
		return group;
	}

	/** Logs in a new account (granted hs when paid), opens 沪深A股 and taps the index row. */
	protected static HSStockActivityGroup openIndexRow(String name, boolean paid, String row) throws Exception {
		// The account must exist on the server before login. paid adds the hs grant, which decides
		// whether the pager offers a K-line page (see the unpaid K-line test).
		server.addAccount(name, "pw");
		if (paid)
			server.grant(name, "hs");
		HSStockActivityGroup group = openHs(login(name, "pw"));
		// The group's current child is taken to be the IndexListActivity of its first tab.
		tapRow(((IndexListActivity) group.getLocalActivityManager().getCurrentActivity()).tableView, row);
		return group;
	}

	/** Taps the row of list that shows the text, once it is there, and waits for the page. */
	protected static void tapRow(View list, String row) throws Exception {
		// The wait lets the list fill from its reply. The loop then climbs from the matching text
		// view to the nearest ancestor with a click listener, because the row, not the label,
		// handles the tap.
		waitFor(() -> find(list, row) != null);
		View cell = find(list, row);
		while (!cell.hasOnClickListeners())
			cell = (View) cell.getParent();
		cell.performClick();
		// settle lets the new page start; the later wait uses AppState.isBusy clearing as the sign
		// that the page's request has finished.
		settle(1500);
		waitFor(() -> !AppState.isBusy);
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Opens the welcome screen and logs in through its login popup; returns the home grid. */
	protected static MainActivity login(String name, String password) throws Exception {
		// A null intent starts the welcome screen without extras. settle(1100) gives it 1100 ms of
		// looper time before the login button is used.
		final WelcomeActivity welcome = start(WelcomeActivity.class, null);
		settle(1100);
		// The button shows popupView, whose two fields get the name and password before OK is
		// pressed.
		welcome.loginButton.performClick();
		type(welcome.popupView, R.id.login_et_0, name);
		type(welcome.popupView, R.id.login_et_1, password);
		welcome.popupView.findViewById(R.id.login_ok_btn).performClick();
		// Login either starts another activity or answers with a toast or dialog. When nothing was
		// started, the latest dialog is cast to AlertDialog and its positive button pressed. The
		// idle then lets that button's work start the next activity, which next picks up.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null || answered());
		if (shadowOf(welcome).peekNextStartedActivity() == null)
			((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
					.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(welcome);
	}
}
