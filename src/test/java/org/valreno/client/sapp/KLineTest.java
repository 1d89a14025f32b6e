/*
 * Tests the K-line chart, reached from a stock row. Each test opens the pager through openIndexRow
 * and taps the bottom menu's K线 item. shown finds the K-line fragment whose arguments map has an
 * index equal to AppState.controller's current stock index. loaded waits until that fragment has
 * quotes, a scheduled refresh, no busy flag, and no load or request thread alive. The pager field
 * keeps the running test's pager so quiet can cancel every K-line fragment's timers afterwards.
 * Tests recompute moving averages and indicator values from chartData to check the page's labels.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppState;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.StockQuote;
import org.valreno.model.KLineItem;

/** The K-line page (issue 6), reached from a row of the index list with the market granted. */
public class KLineTest extends AppTestBase {
	/**
	 * Set by openPager, or directly by a test, and read by quiet; null until a test opens a pager.
	 */
	private ViewPagerActivity pager;

	/** Logs in a new account, opens 沪深A股 and taps the index row: the pager's first page. */
	private ViewPagerActivity openPager(String name, boolean paid, String row) throws Exception {
		HSStockActivityGroup group = openIndexRow(name, paid, row);
		pager = (ViewPagerActivity) group.getLocalActivityManager().getCurrentActivity();
		return pager;
	}

	/** Taps the bottom menu's K线 and waits for the chart. */
	private KLineActivity toKLine() throws Exception {
		// Item 1 of the bottom menu is K线.
		tapMenu(1);
		return loaded();
	}

	private KLineActivity loaded() throws Exception {
		// shown() is looked up again at every check, so a fragment created while waiting is picked
		// up.
		waitFor(() -> shown().chartData.quotes != null && shown().refreshTask != null && !AppState.isBusy && idle());
		return shown();
	}

	/** No reply or alert-check thread of the page is running. */
	private static boolean idle() {
		// Scans every live thread for KLineLoadThread instances and for classes whose names end in
		// HttpRequestThread.
		return Thread.getAllStackTraces().keySet().stream().noneMatch(
				t -> t instanceof KLineLoadThread || t.getClass().getName().endsWith("HttpRequestThread"));
	}

	/** The K-line fragment of the stock the pager shows. */
	private KLineActivity shown() {
		// The map's "index" entry is compared with the controller's stock index as a string. With
		// several stocks' fragments in the pager, only the current stock's is returned; null when
		// none matches.
		for (Fragment f : pager.getSupportFragmentManager().getFragments())
			if (f instanceof KLineActivity && ((Map) f.getArguments().getSerializable("map")).get("index")
					.equals(String.valueOf(AppState.controller.getStockIndex())))
				return (KLineActivity) f;
		return null;
	}

	private static String title() {
		return ((TextView) AppState.titleBar.findViewById(R.id.titleName)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static KLineItem bar(KLineActivity k, int i) {
		return (KLineItem) k.chartData.quotes.get(i);
	}

	/**
	 * Taps a setting row, picks the given item of the dialog it opens, then idles so the choice is
	 * applied.
	 */
	private static void choose(KLineActivity k, int row, int item) {
		k.getView().findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down, then one second of looper time so the view's long-press callback can fire, then up at
	 * the same point.
	 */
	private static void longPress(KLineActivity k, float x) {
		long t = SystemClock.uptimeMillis();
		k.kLineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		k.kLineView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Plain average of getNewPrice over bars i-p+1 to i, formatted with the page's price decimals.
	 * For example, p 5 and i 99 sum bars 95 to 99 and divide by 5. i must be at least p-1.
	 */
	private static String ma(KLineActivity k, int p, int i) {
		double sum = 0;
		for (int j = i - p + 1; j <= i; j++)
			sum += bar(k, j).getNewPrice();
		return NumberFormatter.format(sum / p, k.priceDecimals);
	}

	/** Lets the page's reply threads end and stops its timers, so nothing reaches the next test. */
	@After
	public void quiet() throws Exception {
		// Waits for the reply threads first, then cancels the timers of every K-line fragment of
		// this test's pager. An empty list is used when the test failed before opening one.
		waitFor(KLineTest::idle);
		for (Fragment f : pager == null ? new java.util.ArrayList<Fragment>() : pager.getSupportFragmentManager().getFragments())
			if (f instanceof KLineActivity)
				((KLineActivity) f).cancelTimers();
	}

	@Test
	public void dayBarsWithTheLatestQuoteThenWeekBarsFromThePeriodRow() throws Exception {
		openPager("kperiod@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		assertEquals("沪深300-日线", title());
		// The last bar carries the latest quote: the same price, the same day (first ten
		// characters of time and date), and the price bar shows that day without dashes.
		int last = k.chartData.dataCount - 1;
		StockQuote quote = (StockQuote) k.latestQuotes.get(0);
		assertEquals(quote.getPrice(), bar(k, last).getNewPrice(), 0);
		assertEquals(quote.getTime().substring(0, 10), bar(k, last).getDate().substring(0, 10));
		assertEquals(bar(k, last).getDate().substring(0, 10).replace("-", ""), text(k.priceBar, R.id.klineDate));
		int days = k.chartData.dataCount;
		// Item 5 of the period dialog is 周线, which gives fewer bars than days.
		choose(k, R.id.zhouqi_id, 5);
		waitFor(() -> title().equals("沪深300-周线") && k.chartData.dataCount != days && !AppState.isBusy);
		assertEquals("week", k.period);
		assertTrue(k.chartData.dataCount < days);
	}

	@Test
	public void movingAverageLabelsFollowTheSelectedBar() throws Exception {
		openPager("kma@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		int last = k.chartData.dataCount - 1;
		assertEquals("MA5:" + ma(k, 5, last), text(k.getView(), R.id.kline_ma5));
		assertEquals("MA20:" + ma(k, 20, last), text(k.getView(), R.id.kline_ma20));
		// A long press at x 100 selects an earlier bar, and MA10 then follows that bar.
		longPress(k, 100);
		int i = k.chartData.selectedIndex;
		assertTrue(i < last);
		assertEquals("MA10:" + ma(k, 10, i), text(k.getView(), R.id.kline_ma10));
	}

	@Test
	public void indicatorPanelCyclesOnATapAndFollowsTheDialog() throws Exception {
		openPager("kind@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		int last = k.chartData.dataCount - 1;
		// VOL shows first. A tap on the panel moves to MACD, with the last bar's DIF in index0 and
		// MACD in index2.
		assertTrue(text(k.getView(), R.id.index0).startsWith("VOL:"));
		k.getView().findViewById(R.id.indexview_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("DIF:" + NumberFormatter.format(k.chartData.dif[last]), text(k.getView(), R.id.index0));
		assertEquals("MACD:" + NumberFormatter.format(k.chartData.macd[last]), text(k.getView(), R.id.index2));
		// Dialog item 2 gives KDJ, with J in index2. Item 3 gives RSI, with the third line, RSI24,
		// there.
		choose(k, R.id.zhibiao_id, 2);
		assertEquals("J:" + NumberFormatter.format(k.chartData.kdj[2][last]), text(k.getView(), R.id.index2));
		choose(k, R.id.zhibiao_id, 3);
		assertEquals("RSI24:" + NumberFormatter.format(k.chartData.rsi[2][last]), text(k.getView(), R.id.index2));
	}

	@Test
	public void forecastRowWaitsForItsListThenSetsTheLevels() throws Exception {
		openPager("kfc@example.org", true, "沪深300");
		// Before the K-line fragment has loaded, tapping shapan_id opens no dialog: the latest
		// alert dialog is still the same object.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shown().getView().findViewById(R.id.shapan_id).performClick();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		KLineActivity k = toKLine();
		k.getView().findViewById(R.id.shapan_id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An index offers two forecast kinds. Item 0 puts forecasts[0] itself into
		// chartData.priceLevels and shows its price with two decimals.
		assertArrayEquals(new CharSequence[] { "日内", "波段" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(k.forecasts.get(0), k.chartData.priceLevels);
		assertEquals("定位值", text(k.forecastPriceView, R.id.str_tv));
		assertEquals("A : " + NumberFormatter.format(k.chartData.priceLevels.getPrice(), 2),
				text(k.forecastPriceView, R.id.A_price));
		// The chart's price range is stretched to include the level.
		assertTrue(k.chartData.maxPrice >= k.chartData.priceLevels.getPrice());
	}

	@Test
	public void aShareFromTheSelfStocksOffersThreeForecastDistances() throws Exception {
		// The grant and the HS self stock are set up before login. lastName is set by hand because
		// addSelfStocks adds to the account it names.
		server.addAccount("kashare@example.org", "pw");
		server.grant("kashare@example.org", "hs");
		AppState.lastName = "kashare@example.org";
		addSelfStocks("HS", "SH600000");
		MainActivity home = login("kashare@example.org", "pw");
		HSStockActivityGroup group = openHs(home);
		// tabButtons is static. Tab 4 shows the self stock list.
		HSStockActivityGroup.tabButtons[4].performClick();
		tapRow(((SelfStockListActivity) group.getLocalActivityManager().getCurrentActivity()).tableView, "浦发银行");
		pager = (ViewPagerActivity) group.getLocalActivityManager().getCurrentActivity();
		KLineActivity k = toKLine();
		assertEquals("浦发银行-日线", title());
		waitFor(() -> k.forecasts != null);
		// A share from the self stocks offers three distances instead of an index's two; item 2
		// picks forecasts[2].
		choose(k, R.id.shapan_id, 2);
		assertArrayEquals(new CharSequence[] { "近距", "中距", "远距" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		assertSame(k.forecasts.get(2), k.chartData.priceLevels);
	}

	@Test
	public void seasonBoxOfThePeriod() throws Exception {
		openPager("kseason@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		waitFor(() -> k.chartData.seasonInfo != null);
		// For day bars the box comes from seasonStatus's third season. After period item 0 (5m) it
		// comes from the first season.
		String expected = SelfStockUtil.getSeasonInfo(k.seasonStatus.getThirdSeason()).getText();
		assertFalse(expected.equals("--"));
		assertEquals(expected, k.chartData.seasonInfo.getText());
		choose(k, R.id.zhouqi_id, 0);
		waitFor(() -> k.chartData.seasonInfo != null && k.period.equals("5m"));
		assertEquals(SelfStockUtil.getSeasonInfo(k.seasonStatus.getFirstSeason()).getText(),
				k.chartData.seasonInfo.getText());
	}

	@Test
	public void zoomStepsByTwoAndStopsAtEachLimit() throws Exception {
		openPager("kzoom@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		// From 6 (one step gives 8 in the lifecycle test), four steps of 2 reach the top limit of
		// 14 and the extra tap leaves it there. Six steps down reach 2, where zoom-out is disabled
		// and zoom-in is enabled again.
		int visible = k.chartData.visibleCount;
		for (int i = 0; i < 5; i++)
			k.zoomInButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(14, k.chartData.barWidth);
		assertFalse(k.zoomInButton.isEnabled());
		assertTrue(k.chartData.visibleCount < visible);
		for (int i = 0; i < 7; i++)
			k.zoomOutButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, k.chartData.barWidth);
		assertFalse(k.zoomOutButton.isEnabled());
		assertTrue(k.zoomInButton.isEnabled());
	}

	@Test
	public void longPressSelectsTheBarUnderTheFingerAndClearsAgain() throws Exception {
		openPager("kcross@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		longPress(k, 100);
		// The bar under x 100 is 100 / barWidth bars past startIndex, using integer division. For
		// example, width 6 and start 40 give 16 + 40 = 56.
		int i = 100 / k.chartData.barWidth + k.chartData.startIndex;
		assertEquals(i, k.chartData.selectedIndex);
		assertEquals(View.VISIBLE, k.moveLineView.getVisibility());
		assertEquals(View.VISIBLE, k.horizontalLineView.getVisibility());
		assertEquals(View.VISIBLE, k.dateView.getVisibility());
		assertEquals(bar(k, i).getDate().substring(0, 10).replace("-", ""), text(k.priceBar, R.id.klineDate));
		// Tapping the price bar clears the selection and hides the cross lines.
		k.priceBar.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, k.chartData.selectedIndex);
		assertEquals(View.INVISIBLE, k.moveLineView.getVisibility());
		// Once a bar is selected, a long press 5 px right of the moving line's left margin clears
		// the selection again.
		longPress(k, 100);
		longPress(k, k.moveLineView.getLeftMargin() + 5);
		assertEquals(-1, k.chartData.selectedIndex);
	}

	@Test
	public void refreshReloadsAndTheQuoteTimerSurvivesARevisit() throws Exception {
		openPager("kref@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		waitFor(() -> k.refreshTask != null);
		// The tap resets forecastLoaded at once. The wait then needs both loads done and a refresh
		// scheduled again.
		k.getView().findViewById(R.id.btn_refresh).performClick();
		assertFalse(k.forecastLoaded);
		waitFor(() -> k.forecastLoaded && k.seasonLoaded && k.refreshTask != null && !AppState.isBusy);
		// Leaving for page 0 drops the K-line page's timer (null); coming back to page 1 makes a
		// new one.
		pager.selectPage(0);
		waitFor(() -> !AppState.isBusy);
		assertNull(k.refreshTimer);
		pager.selectPage(1);
		waitFor(() -> k.refreshTask != null && !AppState.isBusy);
		assertTrue(k.refreshTimer != null);
	}

	@Test
	public void chartWorksAfterTheAppComesBackAndItsTimerEndsWhenThePagerCloses() throws Exception {
		openPager("klife@example.org", true, "沪深300");
		KLineActivity k = toKLine();
		// leaving the app and coming back stops and restarts the pager and its pages
		LocalActivityManager pages = ((ActivityGroup) pager.getParent()).getLocalActivityManager();
		// After leaving and returning, the same fragment must load again (loaded returns k) and
		// keep working: one zoom step gives width 8.
		leaveAndReturn(pager);
		settle(1500);
		assertSame(k, loaded());
		assertEquals("沪深300-日线", title());
		k.zoomInButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, k.chartData.barWidth);
		// back again and at once 选择日期, then K线: a new pager, and this one closes with its timer
		leaveAndReturn(pager);
		// Item 3 of the bottom menu is 选择日期. Item 1 then opens a new pager in the same group.
		tapMenu(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pages.getCurrentActivity() instanceof SelectDateActivity);
		// The old timer is kept so the test can show it was cancelled: Timer.schedule throws
		// IllegalStateException on a cancelled timer.
		Timer left = k.refreshTimer;
		tapMenu(1);
		settle(1500);
		pager = (ViewPagerActivity) pages.getCurrentActivity();
		loaded();
		assertTrue(shown() != k);
		assertThrows(IllegalStateException.class, () -> left.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void nextStockOfTheListGetsItsOwnChart() throws Exception {
		openPager("knext@example.org", true, "沪深300");
		KLineActivity first = toKLine();
		// The jump-down arrow moves to the list's next row, 中小板指 (SZ399005), which gets a fragment
		// of its own.
		AppState.titleBar.jumpDownArrow.performClick();
		KLineActivity k = loaded();
		assertTrue(k != first);
		assertEquals("中小板指-日线", title());
		assertEquals("SZ399005", k.chartData.stock.getCode());
		assertTrue(text(k.getView(), R.id.kline_ma5).startsWith("MA5:"));
	}

	@Test
	public void unpaidAccountHasNoKLinePage() throws Exception {
		openPager("kfree@example.org", false, "沪深300");
		// Without hs the pager adapter holds a single page, 分时, so no K-line page exists.
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("沪深300-分时", title());
	}
}
