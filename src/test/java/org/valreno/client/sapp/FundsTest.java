/*
 * Tests the fund pages, each test logging in a fresh account and walking from the home grid into
 * the fund group. openFunds puts the account, an optional jj grant and its self funds on the
 * server, waits until AppState.cachedList holds them, then taps item 1 of the home grid. The other
 * helpers read the current child of nested ActivityGroups and tap grid items by position. Each
 * test waits for a reply-driven change (a price text, a count, a toast) before asserting, because
 * replies arrive on other threads and run only when the main looper is idled.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppState;

/** The fund jobs: the general group, fund seasons, a season's fund list, self funds, the trend page. */
@Config(shadows = { ShadowGroupChild.class, ShadowSandboxAuthority.class, ShadowNestedGroup.class })
public class FundsTest extends AppTestBase {

	/** Logs in (granting jj when asked, adding the given self stocks) and taps 基金 on the home grid. */
	private static GeneralActivityGroup openFunds(String name, boolean paid, String... selfStocks) throws Exception {
		// AppState is static and outlives each test, so this clears a value an earlier test may
		// have left before the next login.
		AppState.progressBar = null;
		server.addAccount(name, "pw");
		if (paid)
			server.grant(name, "jj");
		MainActivity home = login(name, "pw");
		// Self funds are added under market JJ before the list is requested. The wait compares the
		// cache size with the number of codes, so with no codes it waits for an empty but non-null
		// list.
		addSelfStocks("JJ", selfStocks);
		SelfStockUtil.requestSelfStocks();
		waitFor(() -> AppState.cachedList != null && AppState.cachedList.size() == selfStocks.length);
		((AdapterView) home.findViewById(R.id.gridViewHome)).performItemClick(null, 1, 1);
		// Item 1 of the home grid, tapped with a null view just above, started the group;
		// settle(300) lets its first child load.
		GeneralActivityGroup group = next(home);
		settle(300);
		return group;
	}

	private static Activity current(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps item i of the fund group's grid (0 基金监控, 1 自选基金) and returns the page it opens. */
	private static Activity openFundPage(GeneralActivityGroup group, int i) throws Exception {
		// The fund group must be the general group's current child. After the tap, settle(300)
		// lets it switch its own current child, which is returned.
		FundActivityGroup funds = (FundActivityGroup) current(group);
		((AdapterView) funds.findViewById(R.id.gridViewHome)).performItemClick(null, i, i);
		settle(300);
		return current(funds);
	}

	// Climbs two levels from the first R.id.name view to reach the row, which is the view the
	// tests click.
	private static View row(Activity list) {
		return (View) list.findViewById(R.id.name).getParent().getParent();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void generalGroupShowsFundGridFooterSearchAndGoesBack() throws Exception {
		GeneralActivityGroup group = openFunds("g1@example.org", false);
		assertTrue(current(group) instanceof FundActivityGroup);
		assertEquals("基金", text(group, R.id.titleName));
		// Waiting for the footer's first price text to fill shows a footer reply arrived before
		// its visibility is checked.
		waitFor(() -> !text(group, R.id.infoprice1).isEmpty());
		assertEquals(View.VISIBLE, group.findViewById(R.id.btminfo_layout).getVisibility());
		group.findViewById(R.id.query_btn).performClick();
		assertTrue(current(group) instanceof SearchActivity);
		// The first back leaves the search page for the fund group. The second, with the fund
		// group current, starts MainActivity.
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(current(group) instanceof FundActivityGroup);
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(),
				shadowOf((Activity) group).getNextStartedActivity().getComponent().getClassName());
		// a second tap on the title's back before the home screen is up goes home as well
		group.findViewById(R.id.leftButton).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf((Activity) group).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void seasonsShowCountsAndASeasonListsItsFundsWithQuotes() throws Exception {
		// jj is granted. The server has two summer funds and two autumn funds, so summer's count
		// reaching "2" is the sign the reply arrived.
		GeneralActivityGroup group = openFunds("s1@example.org", true);
		FundSeasonActivity seasons = (FundSeasonActivity) openFundPage(group, 0);
		waitFor(() -> text(seasons, R.id.summer_sum).equals("2"));
		assertEquals("0", text(seasons, R.id.spring_sum));
		assertEquals("2", text(seasons, R.id.autumn_sum));
		assertEquals("0", text(seasons, R.id.winter_sum));
		((AdapterView) seasons.findViewById(R.id.gridViewSeason)).performItemClick(null, 1, 1);
		settle(300);
		// Item 1 of the season grid opened the summer list inside the seasons page's parent group;
		// the title bar belongs to the general group.
		StockListActivity list = (StockListActivity) current((ActivityGroup) seasons.getParent());
		assertEquals("夏季周期基金", text(group, R.id.titleName));
		// col1 shows "--" until quotes arrive, so the wait also needs the row to exist. totalCount
		// 2 matches summer's count.
		waitFor(() -> list.findViewById(R.id.col1) != null && !text(list, R.id.col1).equals("--"));
		assertEquals("沪深300ETF", text(list, R.id.name));
		assertEquals(2, list.totalCount);
	}

	@Test
	public void aSeasonListLeftBeforeItsRepliesShowsThemOnReturnAndRefreshesAgain() throws Exception {
		GeneralActivityGroup group = openFunds("s3@example.org", true);
		FundSeasonActivity seasons = (FundSeasonActivity) openFundPage(group, 0);
		((AdapterView) seasons.findViewById(R.id.gridViewSeason)).performItemClick(null, 1, 1);
		StockListActivity list = (StockListActivity) current((ActivityGroup) seasons.getParent());
		// the user leaves at once, the replies arrive while the page is stopped, then the user comes back
		controller(group).pause().stop();
		// Waits, while the page is stopped, until both funds are counted and the busy flag clears,
		// so the stopped page has already taken the replies.
		waitFor(() -> list.totalCount == 2 && !AppState.isBusy);
		// restart then resume brings the group back. The list must then show the quotes it
		// received while stopped.
		controller(group).restart().resume();
		waitFor(() -> list.findViewById(R.id.col1) != null && !text(list, R.id.col1).equals("--"));
		assertEquals("沪深300ETF", text(list, R.id.name));
		// TimerTask.cancel returns true only for a task still waiting to run, so this proves the
		// return scheduled a new refresh; it also keeps that task from running later.
		assertTrue("a refresh is pending again", list.refreshTask != null && list.refreshTask.cancel());
	}

	@Test
	public void aSeasonWithNoFundShowsAnEmptyList() throws Exception {
		// Spring has no funds (its count is "0" above). The busy flag clearing stands in for
		// waiting on rows, and the absence of any R.id.name view shows no row was built.
		GeneralActivityGroup group = openFunds("s2@example.org", true);
		FundSeasonActivity seasons = (FundSeasonActivity) openFundPage(group, 0);
		((AdapterView) seasons.findViewById(R.id.gridViewSeason)).performItemClick(null, 0, 0);
		waitFor(() -> !AppState.isBusy);
		StockListActivity list = (StockListActivity) current((ActivityGroup) seasons.getParent());
		assertEquals("春季周期基金", text(group, R.id.titleName));
		assertEquals(null, list.findViewById(R.id.name));
		assertFalse(AppState.isBusy);
	}

	@Test
	public void selfFundsShowQuotesAndAreMovedAndDeleted() throws Exception {
		// Unpaid, with two self funds added in order, SH510300 first.
		GeneralActivityGroup group = openFunds("f1@example.org", false, "SH510300", "SZ159915");
		SelfFundListActivity funds = (SelfFundListActivity) openFundPage(group, 1);
		waitFor(() -> !text(funds, R.id.col2).equals("--"));
		assertEquals("沪深300ETF", text(funds, R.id.name));
		assertEquals(2, funds.totalCount);
		// stock_management switches to the editable touch_list; row 0 is selected before btnDown
		// is pressed.
		funds.findViewById(R.id.stock_management).performClick();
		ListView rows = (ListView) funds.findViewById(R.id.touch_list);
		rows.performItemClick(null, 0, 0);
		funds.findViewById(R.id.btnDown).performClick();
		// Moving row 0 down swaps the two codes in AppState.cachedList; SH510300 must also be at
		// position 1 of secondaryList.
		waitFor(() -> "SZ159915".equals(code(AppState.cachedList.get(0))));
		assertEquals("SH510300", code(AppState.secondaryList.get(1)));
		// The toast names SH510300's fund, the one moved down, and the cache then drops to one
		// entry.
		funds.findViewById(R.id.btnDel).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("<沪深300ETF>删除自选成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppState.cachedList.size());
	}

	private static String code(Object stock) {
		return ((org.valreno.model.StockInfo) stock).getCode();
	}

	@Test
	public void anUnpaidAccountOpensAFundRowInThePagerNotTheTrendPage() throws Exception {
		// Without jj, tapping a self fund row opens ViewPagerActivity in the same group.
		GeneralActivityGroup group = openFunds("f2@example.org", false, "SZ159915");
		SelfFundListActivity funds = (SelfFundListActivity) openFundPage(group, 1);
		row(funds).performClick();
		settle(300);
		assertTrue(current((ActivityGroup) funds.getParent()) instanceof ViewPagerActivity);
	}

	@Test
	public void trendPageWithJjGranted() throws Exception {
		GeneralActivityGroup group = openFunds("t1@example.org", true, "SH510300", "SZ159915");
		SelfFundListActivity funds = (SelfFundListActivity) openFundPage(group, 1);
		row(funds).performClick();
		settle(300);
		ClosePriceLineActivity trend = (ClosePriceLineActivity) current((ActivityGroup) funds.getParent());
		// ready together with a non-null volumeList marks that both the trend data and the volumes
		// have arrived.
		waitFor(() -> trend.sharedData.ready && trend.volumeList != null);
		assertEquals("沪深300ETF-趋势", text(group, R.id.titleName));
		// One item per counted bar. SH510300's last bar is 5.956, compared within 0.005.
		assertEquals(trend.sharedData.dataCount, trend.kDataList.size());
		assertEquals(5.956f, ((org.valreno.model.KLineItem) trend.kDataList.get(trend.kDataList.size() - 1)).getNewPrice(), 0.005f);
		String lastDate = text(trend, R.id.klineDate);
		// One zoom-in step takes the bar width to 8.
		trend.zoomInButton.performClick();
		assertEquals(8, trend.sharedData.barWidth);
		long t = SystemClock.uptimeMillis();
		// A down and an up at (30, 40), 50 ms apart, act as a tap that selects a bar:
		// selectedIndex turns non-negative, the date view shows, and the date text differs from
		// the last bar's.
		trend.cpLineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40, 0));
		trend.cpLineView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 40, 0));
		settle(100);
		assertTrue(trend.sharedData.selectedIndex >= 0);
		assertEquals(View.VISIBLE, trend.dateView.getVisibility());
		assertNotEquals(lastDate, text(trend, R.id.klineDate));
		// Jumping down moves to the second self fund, 创业板ETF. The same trend page reloads and the
		// selection resets to -1.
		group.findViewById(R.id.arrow_jump_down).performClick();
		waitFor(() -> text(group, R.id.titleName).equals("创业板ETF-趋势") && trend.sharedData.ready);
		assertEquals(-1, trend.sharedData.selectedIndex);
	}
}
