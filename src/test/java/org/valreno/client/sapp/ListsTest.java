/*
 * Drives the HS A-share activity group through its five tabs as a user would, checking each page's
 * visible texts against regular expressions and the page that a row tap, tab tap or key leads to.
 * Every test starts with group, which registers an account on the test server, seeds its self
 * stocks, logs in and opens the first home grid cell. Later steps read whichever local activity
 * the group shows through page. texts flattens visible TextViews into one pipe-separated string,
 * and shows polls it until it matches, because replies arrive after the tap. The tests share
 * static AppState fields, so each uses its own account and reads that state only after waitFor or
 * settle.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.TableView;
import org.valreno.model.CategoryItem;
import org.valreno.model.StockInfo;

/** The HS A-share group: its five tabs, their lists and the search, from the home grid's 沪深A股. */
public class ListsTest extends AppTestBase {

	/** Logs in a new account (granted the HS market when paid) with these self stocks; opens 沪深A股. */
	private HSStockActivityGroup group(String name, boolean paid, String... selfStocks) throws Exception {
		// The account must exist, and the hs grant must be in place, before login, because the
		// grant decides whether paid-only content appears.
		server.addAccount(name, "pw");
		if (paid)
			server.grant(name, "hs");
		AppState.lastName = name;
		addSelfStocks("HS", selfStocks);
		MainActivity home = login(name, "pw");
		// Waits until the cached self-stock list holds exactly as many entries as were seeded;
		// with no self stocks this waits for a non-null empty list.
		waitFor(() -> AppState.cachedList != null && AppState.cachedList.size() == selfStocks.length);
		// Cell 0 of the home grid opens the group; click passes the cell's view, and uses the
		// position as both position and id.
		click((AdapterView) home.findViewById(R.id.gridViewHome), 0);
		HSStockActivityGroup group = next(home);
		// Lets the first tab's replies arrive before a test reads the page.
		settle(300);
		return group;
	}

	private static Activity page(HSStockActivityGroup group) {
		// The group hosts its tabs and their sub-pages as local activities, so the page changes
		// after every tab tap, row tap or Back.
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private static void click(AdapterView view, int position) {
		// getChildAt counts only laid-out children, so position must fall on a cell that is
		// currently shown.
		view.performItemClick(view.getChildAt(position), position, position);
	}

	/** Taps a tab and lets the page's replies arrive. */
	private static Activity tab(HSStockActivityGroup group, int index) throws Exception {
		// tabButtons is static, so these are the buttons of the most recently built group.
		HSStockActivityGroup.tabButtons[index].performClick();
		settle(400);
		return page(group);
	}

	/** The visible texts under root, in layout order. */
	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		// A hidden ViewGroup drops its whole subtree, even children marked visible; for example, a
		// visible layout holding TextViews "A" and "B" yields "A|B|".
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE)
			sb.append(((TextView) root).getText()).append('|');
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
		return sb.toString();
	}

	/** Waits until the table's texts match regex; returns them. */
	private static String shows(TableView table, String regex) throws Exception {
		// String.matches must match the whole text, so patterns that test only part of it begin or
		// end with ".*".
		waitFor(() -> texts(table).matches(regex));
		return texts(table);
	}

	/** The left column of a TableView: a row's name and code. */
	private static ViewGroup left(TableView table) {
		// The path is child 2 of the TableView, then its first child twice, which is the column
		// holding one view per row; any change to TableView's layout breaks this path.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(2)).getChildAt(0)).getChildAt(0);
	}

	/** Taps the row of a TableView that shows text in its left column. */
	private static void tapRow(TableView table, String text) {
		ViewGroup left = left(table);
		for (int i = 0; i < left.getChildCount(); i++)
			if (texts(left.getChildAt(i)).startsWith(text + "|")) {
				left.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError(text + " not in " + texts(table));
	}

	@Test
	public void groupOpensTheTabsInLabelOrderShowsTheFooterAndGoesBack() throws Exception {
		// An unpaid account with no self stocks is enough to open every tab.
		HSStockActivityGroup group = group("tabs@example.org", false);
		Class[] pages = { IndexListActivity.class, BaguaActivity.class, HSSeasonActivity.class,
				StockPoolActivity.class, SelfStockListActivity.class };
		String[] labels = { "指数", "八卦", "四季", "股票池", "自选" };
		// Tab i must carry label i and open page class i, in that order.
		for (int i = 0; i < pages.length; i++) {
			assertEquals(labels[i], HSStockActivityGroup.tabButtons[i].getText().toString());
			assertEquals(pages[i], tab(group, i).getClass());
		}
		// The footer must show two index names, each followed by a number.
		waitFor(() -> texts(AppState.bottomInfo).matches("上证指数\\|[0-9.]+\\|.*深证成指\\|[0-9.]+\\|.*"));
		assertTrue(texts(AppState.bottomInfo), texts(AppState.bottomInfo).matches("上证指数\\|[0-9.]+\\|.*深证成指\\|[0-9.]+\\|.*"));
		// The first Back goes from the last tab to the one opened before it, so the group keeps a
		// history of tabs.
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StockPoolActivity.class, page(group).getClass());
		// Further Backs, at most nine, stop once the group starts an activity; peek leaves it
		// queued so getNextStartedActivity below can take it and check that it is MainActivity.
		for (int i = 0; i < 9 && shadowOf(group).peekNextStartedActivity() == null; i++)
			group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void indexListShowsQuotesAndSeasonsAndOpensThePager() throws Exception {
		HSStockActivityGroup group = group("index@example.org", true);
		IndexListActivity index = (IndexListActivity) page(group);
		// One quote row: three numbers, of which the second and third may be negative, three more
		// numbers, then "--" in the last two columns.
		String quote = "[0-9.]+\\|-?[0-9.]+\\|-?[0-9.]+\\|[0-9.]+\\|[0-9.]+\\|[0-9.]+\\|--\\|--\\|";
		// The left column's five name and code pairs come before the five quote rows, because
		// texts walks the layout in order.
		String shown = shows(index.tableView, "最新\\|涨幅%\\|涨跌\\|总手\\|最高\\|最低\\|换手%\\|市盈\\|上证指数\\|000001\\|深证成指\\|399001\\|"
				+ "沪深300\\|399300\\|中小板指\\|399005\\|创业板指\\|399006\\|(" + quote + "){5}");
		assertTrue(shown, shown.length() > 0);
		int sum = 0;
		// The four season counters must add up to 8 for the paid account.
		for (int id : new int[] { R.id.spring_sum, R.id.summer_sum, R.id.autumn_sum, R.id.winter_sum })
			sum += Integer.parseInt(((TextView) index.findViewById(id)).getText().toString());
		assertEquals(8, sum);
		// The tapped index is the third row, so the controller's index becomes 2 and the pager
		// replaces the list.
		tapRow(index.tableView, "沪深300");
		assertEquals(2, AppState.controller.getStockIndex());
		assertEquals(ViewPagerActivity.class, page(group).getClass());
	}

	@Test
	public void indexRefreshRunsOnTheTimersThreadAndGoesOnAfterAPause() throws Exception {
		HSStockActivityGroup group = group("timer@example.org", false);
		IndexListActivity index = (IndexListActivity) page(group);
		// Waits for the first load so the manual tick does not overlap it.
		waitFor(() -> !AppState.isBusy);
		// what IndexRefreshTask runs in market hours, on a thread of its own
		java.util.concurrent.FutureTask<Void> tick = new java.util.concurrent.FutureTask<Void>(index::requestQuotes, null);
		new Thread(tick).start();
		tick.get();
		// Runs what the background thread posted to the main looper before isBusy is checked.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !AppState.isBusy);
		assertFalse(AppState.isBusy);
		// the user leaves the screen briefly and comes back
		controller(group).pause().resume();
		// A cancel that returns true shows that resume scheduled a fresh refresh; the cancel also
		// stops it from running later.
		assertTrue("a refresh is pending again", index.refreshTask != null && index.refreshTask.cancel());
	}

	@Test
	public void baguaOpensTheChildrenOfATopCategoryAndTheirStocks() throws Exception {
		HSStockActivityGroup group = group("bagua@example.org", false);
		BaguaActivity bagua = (BaguaActivity) tab(group, 1);
		// The five top category buttons are the page's only visible texts; index 2 is the third
		// label.
		assertEquals("制造|地产|消费|科技|金融|", texts(bagua.getWindow().getDecorView()));
		bagua.categoryButtons[2].performClick();
		waitFor(() -> !AppState.isBusy);
		// The top category opens a child list in the group, and tapping a leaf child then opens a
		// StockListActivity with its stocks.
		CategoryListActivity list = (CategoryListActivity) page(group);
		assertTrue(texts(list.listView), texts(list.listView).contains("|白酒|"));
		tapRow(list.listView, "白酒");
		settle(400);
		StockListActivity stocks = (StockListActivity) page(group);
		shows(stocks.tableView, ".*\\|贵州茅台\\|600519\\|五粮液\\|000858\\|[0-9.]+\\|.*");
	}

	@Test
	public void seasonOpensItsCategoriesWhichNarrowToALeafWithQuotes() throws Exception {
		HSStockActivityGroup group = group("season@example.org", true);
		HSSeasonActivity season = (HSSeasonActivity) tab(group, 2);
		assertRecycledCellShowsItsItem((GridView) season.findViewById(R.id.gridViewSeason));
		// Stays -1 if the path is missing, and the array index below then throws.
		int bank = -1;
		for (Object item : season.categories)
			if (((CategoryItem) item).getPath().equals("金融/银行"))
				bank = ((CategoryItem) item).getSeason();
		// Season values 0, 1, 2 and 3 sit at grid cells 0, 1, 3 and 2, so a bank season of 2 taps
		// cell 3.
		click((GridView) season.findViewById(R.id.gridViewSeason), new int[] { 0, 1, 3, 2 }[bank]);
		settle(400);
		CategoryListActivity list = (CategoryListActivity) page(group);
		// Tapping a non-leaf category narrows the same list in place: displayList then holds only
		// its one child.
		tapRow(list.listView, "银行");
		assertEquals(1, list.displayList.size());
		assertEquals("金融/银行/股份制", ((CategoryItem) list.displayList.get(0)).getPath());
		assertTrue(texts(list.listView), texts(list.listView).contains("|股份制|"));
		tapRow(list.listView, "股份制");
		settle(400);
		StockListActivity stocks = (StockListActivity) page(group);
		shows(stocks.tableView, ".*\\|浦发银行\\|600000\\|招商银行\\|600036\\|[0-9.]+\\|.*");
		// Tapping a stock row makes that stock the controller's current stock.
		tapRow(stocks.tableView, "招商银行");
		assertEquals("招商银行", AppState.controller.getCurrentStock().getName());
	}

	@Test
	public void poolShowsCountsAndOpensAPoolWithStocks() throws Exception {
		HSStockActivityGroup group = group("pool@example.org", true);
		StockPoolActivity pool = (StockPoolActivity) tab(group, 3);
		assertTrue(pool.dateView.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
		// These are the per-pool counts; cell 3 has a count of 0, so tapping it shows a toast and
		// opens nothing.
		assertEquals("[3, 3, 2, 0]", java.util.Arrays.toString(pool.poolCounts));
		click((GridView) pool.findViewById(R.id.pool_arc_grid), 3);
		assertEquals("今日进取池为空", ShadowToast.getTextOfLatestToast());
		// Cell 0 has stocks, so it opens a StockListActivity.
		click((GridView) pool.findViewById(R.id.pool_arc_grid), 0);
		settle(400);
		StockListActivity stocks = (StockListActivity) page(group);
		shows(stocks.tableView, ".*\\|浦发银行\\|600000\\|京东方A\\|000725\\|万科A\\|000002\\|[0-9.]+\\|.*");
	}

	@Test
	public void withoutTheMarketNoSeasonHasACategoryAndThePoolsAreEmpty() throws Exception {
		HSStockActivityGroup group = group("unpaid@example.org", false);
		HSSeasonActivity season = (HSSeasonActivity) tab(group, 2);
		// Without the grant no season has a category, so the tap shows a toast and stays on the
		// season page.
		click((GridView) season.findViewById(R.id.gridViewSeason), 0);
		assertEquals("未发现处于该周期的行业", ShadowToast.getTextOfLatestToast());
		assertEquals(HSSeasonActivity.class, page(group).getClass());
		StockPoolActivity pool = (StockPoolActivity) tab(group, 3);
		click((GridView) pool.findViewById(R.id.pool_arc_grid), 0);
		assertEquals("今日保守池为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selfStocksShowQuotesAndOpenThePager() throws Exception {
		// Four codes are seeded, but the expected table lists only three names; SH510300 is not
		// among them.
		HSStockActivityGroup group = group("self@example.org", true, "SH600000", "SZ000858", "SH510300", "SZ000002");
		// Set before the tab opens, so the row for SZ000858 is built with its bell visible while
		// row 0 hides it.
		AppState.alertStocks = new ArrayList();
		org.valreno.model.PriceAlert alert = new org.valreno.model.PriceAlert();
		alert.setCode("SZ000858");
		AppState.alertStocks.add(alert);
		SelfStockListActivity self = (SelfStockListActivity) tab(group, 4);
		// The self-stock header has an extra first column, and each quote row starts with a season
		// text.
		shows(self.tableView, "周期\\|最新\\|涨幅%\\|涨跌\\|总手\\|最高\\|最低\\|换手%\\|市盈\\|浦发银行\\|600000\\|五粮液\\|000858\\|"
				+ "万科A\\|000002\\|([初仲春夏秋冬][^|]*\\|[0-9.]+\\|.*){3}");
		ViewGroup left = left(self.tableView);
		assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.lingdang).getVisibility());
		assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.lingdang).getVisibility());
		// after a brief pause the quotes refresh again; keys other than the volume ones go on to the system
		controller(group).pause().resume();
		assertTrue("a refresh is pending again", self.refreshTask != null && self.refreshTask.cancel());
		// With focus on a tab button, DPAD_RIGHT goes unconsumed, while the group consumes
		// volume-up.
		self.tabButtons[0].requestFocus();
		assertFalse(group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertTrue(group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		tapRow(self.tableView, "万科A");
		assertEquals("万科A", AppState.controller.getCurrentStock().getName());
		assertEquals(ViewPagerActivity.class, page(group).getClass());
	}

	@Test
	public void backFromThePagerARowTappedBeforeTheQuotesOpensTheStockItShows() throws Exception {
		// 21 self stocks, the first eight of which the stand-in has no bars for
		HSStockActivityGroup group = group("pages@example.org", false, "SH600001", "SH600002", "SH600003", "SH600004",
				"SH600005", "SH600006", "SH600007", "SH600008", "SH600000", "SH600036", "SH601318", "SH600519", "SZ000858",
				"SZ000002", "SZ300750", "SZ000725", "SH000001", "SZ399001", "SZ399005", "SZ399006", "SZ399300");
		SelfStockListActivity self = (SelfStockListActivity) tab(group, 4);
		waitFor(() -> !AppState.isBusy);
		// Loads the next page, so pageItems ends up holding all 21 stocks.
		find(self.tableView, "下一页").performClick();
		waitFor(() -> self.pageItems.size() == 21 && !AppState.isBusy);
		tapRow(self.tableView, "沪深300");
		settle(400);
		// The tapped code is the 21st seeded, so its index is 20.
		assertEquals(20, AppState.controller.getStockIndex());
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SelfStockListActivity back = (SelfStockListActivity) page(group);
		// Row 0 is tapped right after Back, before new quotes arrive, and must open the stock
		// whose name it shows rather than the one at index 20.
		View row = left(back.tableView).getChildAt(0);
		String shown = texts(row).split("\\|")[0];
		row.performClick();
		assertEquals(shown, AppState.controller.getCurrentStock().getName());
	}

	/** Management mode of the self stocks, with its rows laid out. */
	private static SelfStockListActivity manage(HSStockActivityGroup group) throws Exception {
		SelfStockListActivity self = (SelfStockListActivity) tab(group, 4);
		// Tab button 4 of the self-stock page turns on management mode; the settle lays out rows
		// so getChildAt works.
		self.tabButtons[4].performClick();
		settle(200);
		return self;
	}

	private static String names() {
		StringBuilder sb = new StringBuilder();
		// The names in cachedList order, separated by spaces, so each check covers both membership
		// and order.
		for (Object stock : AppState.cachedList)
			sb.append(((StockInfo) stock).getName()).append(' ');
		return sb.toString().trim();
	}

	private static void touch(View view, int action, float x, float y) {
		// Each call sends a single event with downTime 0, and no move events come between down and
		// up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void managementMovesAndDeletesAndTheStandInKeepsTheOrder() throws Exception {
		HSStockActivityGroup group = group("manage@example.org", false, "SH600000", "SZ000858", "SZ000002", "SZ000725");
		SelfStockListActivity self = manage(group);
		// Selecting row 0 and pressing tool button 1 moves that stock down one place.
		click(self.stockListView, 0);
		self.toolButtons[1].performClick();
		waitFor(() -> names().startsWith("五粮液 浦发银行"));
		View row = self.stockListView.getChildAt(3);
		float x = self.stockListView.getWidth() - 5;
		// Pressing 5 px from the right edge on row 3 and releasing over row 0 drags the fourth
		// stock to the top, while the others keep their order.
		touch(self.stockListView, MotionEvent.ACTION_DOWN, x, row.getTop() + 5);
		touch(self.stockListView, MotionEvent.ACTION_UP, x, self.stockListView.getChildAt(0).getTop() + 5);
		waitFor(() -> names().startsWith("京东方A"));
		assertEquals("京东方A 五粮液 浦发银行 万科A", names());
		// Row 2 now holds the first stock seeded; tool button 2 deletes it and a toast names it.
		click(self.stockListView, 2);
		self.toolButtons[2].performClick();
		waitFor(() -> names().split(" ").length == 3);
		assertEquals("<浦发银行>删除自选成功", ShadowToast.getTextOfLatestToast());
		assertEquals("京东方A 五粮液 万科A", names());
	}

	@Test
	public void deleteGestureAsksFirstAndCancelKeepsTheStock() throws Exception {
		HSStockActivityGroup group = group("cancel@example.org", false, "SH600000", "SZ000858");
		SelfStockListActivity self = manage(group);
		View row = self.stockListView.getChildAt(1);
		// A press at x 5 released past 60% of screenWidth on the same row counts as a swipe, which
		// asks for confirmation before deleting that row's stock.
		touch(self.stockListView, MotionEvent.ACTION_DOWN, 5, row.getTop() + 5);
		touch(self.stockListView, MotionEvent.ACTION_UP, self.stockListView.screenWidth * 0.6f + 10, row.getTop() + 5);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除<五粮液>吗?", shadowOf(dialog).getMessage().toString());
		// The negative button must close the dialog and leave both the adapter and cachedList
		// unchanged.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(300);
		assertFalse(dialog.isShowing());
		assertEquals(2, self.stockListView.getAdapter().getCount());
		assertEquals("浦发银行 五粮液", names());
	}

	@Test
	public void refusedManagementLeavesTheSelfStocksAsTheyWere() throws Exception {
		HSStockActivityGroup group = group("refused@example.org", false, "SH600000", "SZ000858");
		SelfStockListActivity self = manage(group);
		click(self.stockListView, 0);
		// Clears earlier toasts so the waitFor below sees only the failure toast.
		ShadowToast.reset();
		String url = AppConstants.serverUrl;
		// Port 1 on the loopback address refuses the connection, so the move request fails.
		AppConstants.serverUrl = "http://127.0.0.1:1/DataService";
		self.toolButtons[1].performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// Restored as soon as the toast appears, so later requests reach the test server again.
		AppConstants.serverUrl = url;
		assertEquals(AppConstants.networkErrorMessage, ShadowToast.getTextOfLatestToast());
		assertEquals("浦发银行 五粮液", names());
		// isBusy must be cleared after a failed request too.
		assertFalse(AppState.isBusy);
	}

	@Test
	public void searchListsMatchingStocksAndAddsOneToTheSelfStocks() throws Exception {
		HSStockActivityGroup group = group("search@example.org", false);
		// The query button on the shared title bar opens SearchActivity inside the group.
		AppState.titleBar.findViewById(R.id.query_btn).performClick();
		settle(300);
		SearchActivity search = (SearchActivity) page(group);
		GridView keyboard = (GridView) search.findViewById(R.id.keyboard);
		assertRecycledCellShowsItsItem(keyboard);
		// Keyboard cells 5, 10 and 10 type "600", as the query check below confirms.
		for (int key : new int[] { 5, 10, 10 })
			keyboard.getChildAt(key).performClick();
		// Three stocks match "600".
		waitFor(() -> search.resultList.getAdapter() != null && search.resultList.getAdapter().getCount() == 3);
		settle(200);
		assertEquals("600", search.queryView.getText().toString());
		// A row shows name with code, then market, then an empty status text that turns into the
		// added message once the add succeeds.
		assertEquals("浦发银行(SH600000)|沪A||", texts(search.resultList.getChildAt(0)));
		search.resultList.getChildAt(0).findViewById(R.id.addstock).performClick();
		waitFor(() -> AppState.cachedList.size() == 1);
		settle(200);
		assertEquals("浦发银行(SH600000)|沪A|已添加为自选|", texts(search.resultList.getChildAt(0)));
		assertEquals("浦发银行", names());
	}
}
