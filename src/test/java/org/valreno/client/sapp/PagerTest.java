/*
 * Opens the stock pager from a list row as a user would, then checks its pages, title, bottom menu
 * and timed refreshes for paid and unpaid accounts. open seeds an account and its self stocks,
 * logs in, opens the HS group, optionally taps a tab by view id, and taps a row; the pager then
 * becomes the group's current activity. dealPager and shapanPager are vertical pagers with one
 * fragment per stock, and page reads the fragment at the controller's current stock index, so
 * every assertion concerns the stock on screen. The title, isBusy and the bottom menu live in
 * shared AppState and are read only after settle or waitFor.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.viewpager.VerticalViewPager;

/** The stock pager (issue 5), opened from a list row as a user does it. */
public class PagerTest extends AppTestBase {

	/**
	 * Logs in a new account with these self stocks, opens 沪深A股, its tab (a button id, 0 for the
	 * index list) and taps the row named row.
	 */
	private ViewPagerActivity open(String name, boolean paid, int tab, String row, String... self) throws Exception {
		server.addAccount(name, "pw");
		if (paid)
			server.grant(name, "hs");
		AppState.lastName = name;
		addSelfStocks("HS", self);
		MainActivity home = login(name, "pw");
		HSStockActivityGroup group = openHs(home);
		if (tab != 0) {
			// tab is a view id inside the group, such as R.id.self_stock_btn; 0 stays on the first
			// tab, the index list.
			group.findViewById(tab).performClick();
			settle(500);
		}
		// The current page's R.id.listview is the table that holds the rows.
		tapRow(group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview), row);
		return (ViewPagerActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private static String title() {
		return ((TextView) AppState.titleBar.findViewById(R.id.titleName)).getText().toString();
	}

	/** The fragment of the shown stock on the given vertical pager. */
	@SuppressWarnings("unchecked")
	private static <T> T page(VerticalViewPager pager) {
		// Tests wait on fields of the returned fragment, so getItem must hand back the instance
		// the pager shows for that index.
		return (T) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
				.getItem(AppState.controller.getStockIndex());
	}

	private static void menuItem(int position) throws Exception {
		// A menu switch loads data, so this settles and then waits for isBusy to clear.
		tapMenu(position);
		settle(1500);
		waitFor(() -> !AppState.isBusy);
	}

	private static int menuLabelColor(int position) {
		// Child 0 of bottomMenu is the grid; getView with no view to reuse builds a fresh cell,
		// which shows the colour the adapter gives that position now.
		GridView menu = (GridView) AppState.bottomMenu.getChildAt(0);
		return ((TextView) menu.getAdapter().getView(position, null, menu).findViewById(R.id.item_text)).getCurrentTextColor();
	}

	@Test
	public void unpaidAccountOpensAStockOnTheTickPageOnly() throws Exception {
		ViewPagerActivity pager = open("tick@example.org", false, 0, "沪深300");
		MinuteDealActivity deal = page(pager.dealPager);
		waitFor(() -> deal.tickRecords != null && deal.minuteRecords != null);
		assertEquals("沪深300-分时", title());
		assertEquals("SZ399300", AppState.controller.getCurrentStock().getCode());
		// An unpaid account gets a single outer page, the tick page.
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(View.GONE, deal.forecastView.getVisibility());
		assertNull(deal.forecastItems[0]);
		assertEquals(View.VISIBLE, AppState.bottomMenu.getVisibility());
		assertEquals(pager.getResources().getColor(R.color.gray2), menuLabelColor(2));
		assertEquals(View.GONE, deal.tabButtons[0].getVisibility());
		// leaving the app and coming back stops and restarts the pager and its pages
		leaveAndReturn(pager);
		settle(1500);
		waitFor(() -> !AppState.isBusy);
		assertEquals("沪深300-分时", title());
		assertNotNull(deal.tickRecords);
	}

	@Test
	public void pagingArrowsMoveBetweenStocksAndStopAtTheEnds() throws Exception {
		ViewPagerActivity pager = open("arrows@example.org", false, 0, "上证指数");
		assertEquals(0, AppState.controller.getStockIndex());
		// Up at index 0 stays at 0.
		AppState.titleBar.jumpUpArrow.performClick();
		settle(500);
		assertEquals(0, AppState.controller.getStockIndex());
		assertEquals("上证指数-分时", title());
		AppState.titleBar.jumpDownArrow.performClick();
		settle(1000);
		assertEquals(1, pager.dealPager.getCurrentItem());
		assertEquals(AppState.controller.getCurrentStock().getName() + "-分时", title());
		MinuteDealActivity first = (MinuteDealActivity) ((android.support.v4.app.FragmentPagerAdapter) pager.dealPager
				.getAdapter()).getItem(0);
		// Moving off page 0 clears that page's quote timer.
		assertNull(first.quoteTimer);
		int last = AppState.controller.getStockList().size() - 1;
		pager.dealPager.setCurrentItem(last);
		settle(1000);
		// Down at the last index stays on the last stock.
		AppState.titleBar.jumpDownArrow.performClick();
		settle(500);
		assertEquals(last, AppState.controller.getStockIndex());
		assertEquals(AppState.controller.getCurrentStock().getName() + "-分时", title());
	}

	@Test
	public void grantedAccountSeesTheSandboxAndSwitchesPages() throws Exception {
		ViewPagerActivity pager = open("sandbox@example.org", true, 0, "沪深300");
		ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
		// A granted account gets three outer pages, with the sandbox shown first.
		assertEquals(3, pages.getAdapter().getCount());
		MinuteShapanActivity sandbox = page(pager.shapanPager);
		waitFor(() -> sandbox.minuteData != null && sandbox.seasonData != null && sandbox.priceArray != null);
		assertEquals("沪深300-沙盘", title());
		assertNotNull(sandbox.refreshTask);
		assertEquals(View.VISIBLE, sandbox.forecastView.getVisibility());
		assertTrue(((TextView) sandbox.forecastView.findViewById(R.id.date_tv)).getText().toString().matches("\\d+月\\d+日"));
		assertTrue(((TextView) sandbox.forecastView.findViewById(R.id.F_price)).getText().toString().matches("F : \\d+\\.\\d\\d"));
		assertTrue(sandbox.priceBar.getPriceLabels()[1].getText().toString().matches("\\d+\\.\\d\\d"));
		// Menu item 1 moves to outer page 1 and clears the sandbox's refresh timer.
		menuItem(1);
		assertEquals(1, pages.getCurrentItem());
		assertEquals("沪深300-日线", title());
		assertNull(sandbox.refreshTimer);
		assertEquals(pager.getResources().getColor(R.color.gray2), menuLabelColor(1));
		// Outer page 2 is the tick page, which shows forecasts for this account.
		pages.setCurrentItem(2);
		settle(1500);
		assertEquals("沪深300-分时", title());
		MinuteDealActivity deal = page(pager.dealPager);
		waitFor(() -> deal.forecastItems != null && deal.quoteTask != null);
		assertEquals(View.VISIBLE, deal.forecastView.getVisibility());
		assertNotNull(deal.quoteTask);
	}

	@Test
	public void tickPageOpensFromTheMenuRightAfterTheSandboxAndFromTheAlertPage() throws Exception {
		ViewPagerActivity pager = open("menu@example.org", true, R.id.self_stock_btn, "浦发银行", "SH600000");
		// Menu item 2 goes straight to the tick page right after the sandbox opens.
		menuItem(2);
		MinuteDealActivity deal = page(pager.dealPager);
		waitFor(() -> deal.tickRecords != null);
		assertEquals("浦发银行-分时", title());
		android.app.LocalActivityManager pages = ((android.app.ActivityGroup) pager.getParent()).getLocalActivityManager();
		// Menu item 4 replaces the pager with the alert setup page in the same group, and menu
		// item 2 then builds a new pager, which is read again from pages.
		menuItem(4);
		assertTrue(pages.getCurrentActivity() instanceof NotifiedStockSetupActivity);
		menuItem(2);
		MinuteDealActivity again = page(((ViewPagerActivity) pages.getCurrentActivity()).dealPager);
		waitFor(() -> again.tickRecords != null);
		assertEquals("浦发银行-分时", title());
	}

	@Test
	public void deletingAndAddingASelfStockLeavesThePagesOnTheirStocks() throws Exception {
		ViewPagerActivity pager = open("pages@example.org", false, R.id.self_stock_btn, "浦发银行", "SH600000", "SH600036",
				"SH601318");
		MinuteDealActivity deal = page(pager.dealPager);
		waitFor(() -> deal.tickRecords != null);
		// Deletes the current stock, then moves down; the pager must show the next seeded stock
		// and keep its title after a delete, an add and a refresh.
		deal.delButton.performClick();
		settle(500);
		AppState.titleBar.jumpDownArrow.performClick();
		settle(1000);
		assertEquals("招商银行-分时", title());
		MinuteDealActivity next = page(pager.dealPager);
		waitFor(() -> next.tickRecords != null);
		next.delButton.performClick();
		settle(500);
		next.addButton.performClick();
		settle(500);
		next.getView().findViewById(R.id.btn_refresh).performClick();
		settle(500);
		assertEquals("招商银行-分时", title());
	}

	@Test
	public void tickPageOfAShareShowsTabsSelectsAMinuteAndReloads() throws Exception {
		ViewPagerActivity pager = open("ashare@example.org", false, R.id.self_stock_btn, "浦发银行", "SH600000");
		MinuteDealActivity deal = page(pager.dealPager);
		waitFor(() -> deal.tickRecords != null && deal.minuteRecords != null);
		assertEquals("浦发银行-分时", title());
		// An A share shows all three tab buttons and the delete button.
		assertEquals(3, deal.tabButtons.length);
		assertEquals(View.VISIBLE, deal.tabButtons[2].getVisibility());
		assertEquals(View.VISIBLE, deal.delButton.getVisibility());
		deal.tabButtons[2].performClick();
		assertTrue(deal.tabPressed[2] && !deal.tabPressed[0]);
		TextView time = deal.priceBar.getPriceLabels()[0];
		String latest = time.getText().toString();
		// A long press near the top-left corner of the minute chart shows the minute "09:35" in
		// label 0; tapping the price bar brings back the latest text, and a press lower at the
		// same x shows the same minute, so only x chooses the minute.
		longPress(deal.minuteView, 5, 5);
		assertEquals("09:35", time.getText().toString());
		deal.priceBar.performClick();
		settle(100);
		assertEquals(latest, time.getText().toString());
		longPress(deal.minuteView, 5, deal.minuteView.getHeight() - 20);
		assertEquals("09:35", time.getText().toString());
		deal.delButton.performClick();
		settle(500);
		assertEquals(View.VISIBLE, deal.addButton.getVisibility());
		assertFalse(org.valreno.client.cache.SelfStockUtil.containsStock("SH600000"));
		deal.addButton.performClick();
		settle(500);
		assertTrue(org.valreno.client.cache.SelfStockUtil.containsStock("SH600000"));
		// Clearing tickRecords lets waitFor see the reload, and the saved task lets the test check
		// afterwards that the refresh cancelled it.
		deal.tickRecords = null;
		java.util.TimerTask scheduled = deal.quoteTask;
		deal.getView().findViewById(R.id.btn_refresh).performClick();
		waitFor(() -> deal.tickRecords != null);
		assertNotNull(deal.tickRecords);
		// the refresh stops the timed one that was waiting
		assertFalse(scheduled.cancel());
	}

	/** Presses at x, y of the view through its window, as a finger does. */
	private static void longPress(View view, float x, float y) throws Exception {
		// Converts view coordinates to screen ones and dispatches through the root view, so
		// ordinary hit testing routes the touch; the 1000 ms settle between down and up, with both
		// using down time t, makes it a long press.
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		View window = view.getRootView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		settle(1000);
		window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		settle(100);
	}

	@Test
	public void refusedReplyOnTheTickPageShowsTheNetworkMessage() throws Exception {
		ViewPagerActivity pager = open("refused@example.org", false, 0, "沪深300");
		MinuteDealActivity deal = page(pager.dealPager);
		waitFor(() -> deal.tickRecords != null);
		ShadowToast.reset();
		// Sends requests to a path the server refuses, so the refresh fails with the network
		// message while the page stays open.
		AppConstants.serverUrl = server.url().replace("DataService", "Refused");
		deal.getView().findViewById(R.id.btn_refresh).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());
		assertEquals("沪深300-分时", title());
	}
}
