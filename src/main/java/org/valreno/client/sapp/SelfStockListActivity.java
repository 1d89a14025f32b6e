/*
 * Shows the user's own stock list in two modes: a paged quote table, and a management list where
 * rows are moved up, moved down or deleted. onCreate binds the views and calls loadStockList,
 * which hands AppState.secondaryList to the controller, asks ApiRequest for one page of realtime
 * quotes and fills the table with placeholder rows. Replies reach the Handler fields, and moves
 * and deletes change the adapter first and then go to the server through stockHandler. The
 * package-level static helpers give the listener, handler and task objects built with this a way
 * into the activity's state. refreshTimer and refreshTask are shared by scheduleRefresh, onPause
 * and onResume, so that at most one delayed refresh is pending.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.adapter.QueryResultAdapter;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.slist.DragListener;
import org.valreno.client.ui.slist.OnRowClickListener;
import org.valreno.client.ui.slist.OnItemDeleteListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.ui.slist.TouchListView;
import org.valreno.client.cache.AppInitializer;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.ToastUtil;

/**
 * Most fields have no access modifier, so they are package-private. That lets the helper classes
 * built with this, which live in the same package, read and write them directly.
 */
public class SelfStockListActivity extends Activity {
	SelfStockTableAdapter tableAdapter;
	TableView tableView;
	TouchListView stockListView;
	LinearLayout searchLayout;
	EditText searchEditText;
	ListView searchResultList;
	Button searchButton;
	org.valreno.model.StockInfo selectedStock;
	AlertDialog alertDialog;
	AdapterView.OnItemClickListener itemClickListener;
	View.OnClickListener clickListener;
	Button editButton;
	LayoutInflater inflater;
	/**
	 * Stays null until a search returns anything. showSearchResults turns null into an empty list,
	 * so its adapter never gets null.
	 */
	ArrayList searchResults = null;

	// 表格导读信息
	String[] headerTitles = { "周期", "最新", "涨幅%", "涨跌", "总手", "最高", "最低",
			"换手%", "市盈" };

	/**
	 * Sizes the three header arrays. It must equal the length of headerTitles and the nine id
	 * entries in bindHeaders, or bindHeaders will index past an array.
	 */
	private int columnCount = 9;
	String inputText = "";
	String actionName = "";

	/**
	 * Gets the replies to operateSelfStock and manageSelfStock, the add, delete and move requests
	 * sent from this screen.
	 */
	final Handler stockHandler = new SelfStockQueryHandler(this);
	/**
	 * Gets the realtime quote reply for the page that requestPage asked for.
	 */
	final Handler requestHandler = new SelfStockDataHandler(this);
	/**
	 * Takes lists posted by postToRefreshHandler in Message.obj.
	 */
	Handler refreshHandler = new SelfStockListUpdateHandler(this);
	View.OnClickListener headerClickListener = new SelfStockTabClickListener(
			this);
	View.OnClickListener toolbarClickListener = new SelfStockButtonClickListener(
			this);
	final Handler quoteResultHandler = new SelfStockResultHandler(this);
	private OnRowClickListener openListener = new SelfStockOpenListener(this);
	private SelfStockRangeListener scrollListener = new SelfStockRangeListener(
			this, (byte) 0);

	/**
	 * Reset only through clearLoading.
	 */
	boolean loading = false;
	int startPosition = 0;
	/**
	 * Index into AppState.secondaryList of the first row of the current page. It is shared by
	 * requestPage, buildPageItems, copyPageStocks and updatePageButtons, so all of them work on
	 * the same slice.
	 */
	int requestOffset = 0;
	/**
	 * Must stay in step with tableView.setPageSize(20) in onCreate, because rows are requested and
	 * built in groups of this size.
	 */
	int pageSize = 20;
	int totalCount = 0;
	/**
	 * Position in the management list, with -1 meaning no row is selected. switchMode resets it
	 * when management mode opens.
	 */
	int selectedIndex = -1;
	SelfStockRowAdapter listAdapter = null;
	ArrayList pageItems = new ArrayList<>();
	/**
	 * Parallel to tabSelected. Both have five slots, and selectTab walks them together.
	 */
	Button[] tabButtons = new Button[5];
	Button[] toolButtons = new Button[4];
	LinearLayout[] sectionLayouts = new LinearLayout[3];

	private LinearLayout[] headerLayouts = new LinearLayout[columnCount];

	private TextView[] headerTexts = new TextView[columnCount];

	private ImageView[] sortArrows = new ImageView[columnCount];
	boolean[] tabSelected = new boolean[5];
	private int pendingRequests = 0;
	private byte[] keyCodes = { 4, 1, 16, 5, 21, 22, 7, 8, -1 };
	byte activeTab = 0;
	/**
	 * Made once with the activity, cancelled and nulled in onPause, and made again in onResume.
	 */
	Timer refreshTimer = new Timer();
	TimerTask refreshTask = null;
	DragListener dragListener = new SelfStockMoveListener(this);
	private OnItemDeleteListener deleteListener = new SelfStockDeleteListener(
			this);

	// 涨为红，平为白，跌为绿
	static int priceColor(float price, float reference) {
		// The comparison is exact float equality. With a reference of 10.0, a price of 10.5 gives
		// red, 10.0 gives white and 9.8 gives green.
		return price > reference ? Color.RED : price == reference ? Color.WHITE : Color.GREEN;
	}

	/**
	 * Package-level access to the private lookup, for use by helper classes.
	 */
	static int stockIndex(String code) {
		return indexOfStock(code);
	}

	static void removeAlertFor(org.valreno.model.StockInfo stock) {
		removeAlert(stock);
	}

	/**
	 * Wraps the list in a fresh Message and sends it through refreshHandler, so its handling goes
	 * through that handler's queue.
	 */
	static void postToRefreshHandler(SelfStockListActivity activity,
			ArrayList list) {
		Message message = new Message();
		message.obj = list;
		activity.refreshHandler.sendMessage(message);
	}

	// 0: 行情表格模式；4: 自选股管理模式
	static void switchMode(SelfStockListActivity activity, int mode) {
		if (mode == 0) {
			activity.tableView.setVisibility(View.VISIBLE);
			for (int i = 0; i < activity.sectionLayouts.length; i++) {
				activity.sectionLayouts[i].setVisibility(View.GONE);
			}
			activity.loadStockList();
		}
		if (mode == 4) {
			activity.tableView.setVisibility(View.GONE);
			for (int i = 0; i < activity.sectionLayouts.length; i++) {
				activity.sectionLayouts[i].setVisibility(View.VISIBLE);
			}
			// Clears the selection and builds a new adapter, so the management list starts from
			// the current list with no stale row chosen.
			activity.selectedIndex = -1;
			activity.listAdapter = new SelfStockRowAdapter(activity);
			activity.stockListView.setAdapter(activity.listAdapter);
			activity.stockListView.setDragListener(activity.dragListener);
			activity.stockListView
					.setOnItemClickListener(new SelfStockItemClickListener(
							activity));
			return;
		}
	}

	/**
	 * Builds new StockInfo objects that carry only the code and name of the current page. Callers
	 * get copies, not the shared list entries. With requestOffset 20 and 25 stocks, 5 copies come
	 * back.
	 */
	static ArrayList copyPageStocks(SelfStockListActivity activity) {
		ArrayList list = new ArrayList<>();
		for (int i = activity.requestOffset; i - activity.requestOffset < activity.pageSize
				&& i < AppState.secondaryList.size(); i++) {
			org.valreno.model.StockInfo stock = new org.valreno.model.StockInfo();
			stock.setCode(((org.valreno.model.StockInfo) AppState.secondaryList
					.get(i)).getCode());
			stock.setName(((org.valreno.model.StockInfo) AppState.secondaryList
					.get(i)).getName());
			list.add(stock);
		}
		return list;
	}

	// 0: 上移；1: 下移；2: 删除
	static void handleToolbarAction(SelfStockListActivity activity, int action) {
		switch (action) {
		case 0:
			// Row 0 cannot move up. With selectedIndex 3, the stock is reinserted at 2 and the
			// selection follows it to 2.
			if (activity.selectedIndex > 0
					&& activity.selectedIndex < AppState.secondaryList.size()) {
				activity.selectedStock = (org.valreno.model.StockInfo) activity.listAdapter
						.getItem(activity.selectedIndex);
				org.valreno.model.StockInfo item = (org.valreno.model.StockInfo) activity.listAdapter
						.getItem(activity.selectedIndex - 1);
				activity.listAdapter.remove(activity.selectedStock);
				activity.listAdapter.insert(activity.selectedStock,
						activity.selectedIndex - 1);
				activity.selectedIndex--;
				activity.stockListView.selectUp(activity.selectedIndex);
				activity.actionName = "Move";
				// The server gets positions found by code in AppState.cachedList, not positions in
				// the adapter. A code missing there is sent as -1.
				int fromIndex = indexOfStock(activity.selectedStock.getCode());
				int toIndex = indexOfStock(item.getCode());
				activity.sendStockMove(activity.selectedStock,
						activity.actionName, fromIndex, toIndex);
			}
			break;
		case 1:
			// The upper bound stops the last row, at size minus one, from moving down.
			if (activity.selectedIndex >= 0
					&& activity.selectedIndex < AppState.secondaryList.size() - 1) {
				activity.selectedStock = (org.valreno.model.StockInfo) activity.listAdapter
						.getItem(activity.selectedIndex);
				org.valreno.model.StockInfo item = (org.valreno.model.StockInfo) activity.listAdapter
						.getItem(activity.selectedIndex + 1);
				activity.listAdapter.remove(activity.selectedStock);
				activity.listAdapter.insert(activity.selectedStock,
						activity.selectedIndex + 1);
				activity.selectedIndex++;
				activity.stockListView.selectDown(activity.selectedIndex);
				activity.actionName = "Move";
				int fromIndex = indexOfStock(activity.selectedStock.getCode());
				int toIndex = indexOfStock(item.getCode());
				activity.sendStockMove(activity.selectedStock,
						activity.actionName, fromIndex, toIndex);
			}
			break;
		case 2:
			// Removes the row locally and sends a Delete request. It then cancels any price alert
			// held for that code.
			if (activity.selectedIndex != -1
					&& activity.selectedIndex < AppState.secondaryList.size()) {
				activity.actionName = "Delete";
				activity.selectedStock = (org.valreno.model.StockInfo) activity.listAdapter
						.getItem(activity.selectedIndex);
				activity.listAdapter.remove(activity.selectedStock);
				activity.stockListView.resetSelection();
				activity.listAdapter.notifyDataSetChanged();
				activity.sendStockAction(activity.selectedStock,
						activity.actionName);
				removeAlert(activity.selectedStock);
			}
			break;
		default:
			break;
		}
	}

	static void scheduleRefresh(SelfStockListActivity activity) {
		// Only one refresh is ever pending: the old task is cancelled before a new one is
		// scheduled 15000 ms (15 s) out. onPause cancels and nulls refreshTimer, and a cancelled
		// java.util.Timer rejects new tasks, so this null check is what stops scheduling after a
		// pause, until onResume makes a new timer.
		if (activity.refreshTask != null) {
			activity.refreshTask.cancel();
		}
		if (activity.refreshTimer != null) {
			activity.refreshTask = new SelfStockRefreshTask(activity);
			activity.refreshTimer.schedule(activity.refreshTask, 15000L);
		}
	}

	/**
	 * index points into AppState.secondaryList, and the confirm listener carries it on. The dialog
	 * is built on the parent activity, the group that hosts this screen.
	 */
	static void confirmDelete(SelfStockListActivity activity, int index) {
		String message = "您确定要删除<"
				+ ((org.valreno.model.StockInfo) AppState.secondaryList
						.get(index)).getName() + ">吗?";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity.getParent());
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new SelfStockDeleteConfirmListener(
				activity, index));
		builder.setNegativeButton("取消", new DeleteCancelListener(
				activity));
		builder.show();
	}

	static void updatePageButtons(SelfStockListActivity activity) {
		// The previous-page control shows only once the offset has moved past the first page.
		int prevVisibility = activity.requestOffset > 0 ? View.VISIBLE
				: View.GONE;
		// When a last position is saved, the table scrolls to that row, taken relative to the page
		// start and pulled back by half of smallCount.
		if (AppState.lastPosition != -1) {
			int row = AppState.lastPosition - AppConstants.smallCount / 2
					- activity.requestOffset;
			activity.tableView.scrollToRow(row);
		}
		// The next-page control shows only while offset plus loaded rows is below the total. With
		// offset 20, 20 rows and total 45 it shows, because 40 < 45.
		int nextVisibility = activity.requestOffset
				+ activity.pageItems.size() >= activity.totalCount ? View.GONE
				: View.VISIBLE;
		activity.tableView.setPrevPageVisibility(prevVisibility);
		activity.tableView.setNextPageVisibility(nextVisibility);
	}

	static void clearLoading(SelfStockListActivity activity) {
		activity.loading = false;
	}

	static void showSearchResults(SelfStockListActivity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						activity.searchEditText.getWindowToken(), 0);
		activity.searchLayout.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.VISIBLE);
		if (activity.searchResults == null) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "没有符合条件的股票", Toast.LENGTH_SHORT);
			activity.searchResults = new ArrayList<>();
		}
		QueryResultAdapter adapter = new QueryResultAdapter(activity,
				activity.searchResults);
		activity.searchResultList.setAdapter(adapter);
	}

	/**
	 * Clears every tab and then highlights one. tabIndex must be from 0 to 4, or the array access
	 * throws.
	 */
	public final void selectTab(int tabIndex) {
		for (int i = 0; i < tabButtons.length; i++) {
			tabSelected[i] = false;
			tabButtons[i].setBackgroundResource(R.drawable.transparent);
		}

		tabSelected[tabIndex] = true;
		tabButtons[tabIndex].setBackgroundResource(R.drawable.bottombg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selfstock_list);
		inflater = LayoutInflater.from(this);

		// Highlights tab 4 in the hosting group.
		HSStockActivityGroup.highlightTab(4);
		AppState.currentView.setVisibility(View.VISIBLE);

		sectionLayouts[0] = (LinearLayout) findViewById(R.id.selfstock_manageheader_layout);
		sectionLayouts[1] = (LinearLayout) findViewById(R.id.selfstock_managelist_layout);
		sectionLayouts[2] = (LinearLayout) findViewById(R.id.self_deFine_btn_layout);

		// 获得列表控件
		tableView = (TableView) findViewById(R.id.listview);

		Paint textPaint = new Paint();
		float textSize = getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle);
		textPaint.setTextSize(textSize);

		tableView.initView();
		// 设置表头文件
		tableView.setHeaderLayout(R.layout.selfstock_right_sort_header);
		// Gives each column a third of the view width, so about three columns are visible at once.
		// Nine columns at a width of 720 give 2160.
		tableView.setContentWidth((headerTitles.length) * tableView.getViewWidth() / 3);// 表格宽度
		tableView.setPageSize(20);

		tableView.setRowClickListener(openListener);
		tableView.setRangeListener(scrollListener);

		tableView.setPageNavListener(new SelfStockPageNavListener(this));

		stockListView = (TouchListView) findViewById(R.id.touch_list);
		stockListView.setDragListener(dragListener);
		stockListView.setDeleteListener(deleteListener);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		stockListView.screenWidth = metrics.widthPixels;
		stockListView.screenHeight = metrics.heightPixels;
		// 初始化某些控件及其变量
		bindHeaders();
		bindTabButtons();

		// 获取标题并设置自选的关键字
		AppState.titleBar.setPage(RequestKeys.hqlbKey);

		AppState.bottomMenu.setVisibility(View.GONE);

		// Shown here and hidden by loadStockList when there is nothing to load.
		ProgressOverlay.showProgress();
		AppState.titleBar.setTitle("自选股");
		loadStockList();
	}

	@Override
	public void onDestroy() {
		Log.d("SelfStockListActivity", "SelfStockListActivity:       onDestroy..............");
		// Drops the references held by this screen before the activity is destroyed.
		clearFields();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Assumes the parent is an ActivityGroup. The cast throws if this activity runs on its
		// own.
		SelfStockUtil.checkAuth((ActivityGroup) this.getParent(),
				"SelfStockListActivity");
		// After a pause a new timer takes the refresh up again, once a list is shown.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			if (tableAdapter != null)
				scheduleRefresh(this);
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d("SelfStockListActivity", "        onStop.................");
		// clearFields also nulls tableAdapter and refreshTimer. A later onResume makes a new timer
		// but schedules nothing until a list is loaded again.
		clearFields();
		System.gc();
		super.onStop();
	}

	final void loadStockList() {
		// With no stocks, the progress overlay is hidden and no adapter is set, so the table stays
		// empty.
		if (AppState.secondaryList == null
				|| AppState.secondaryList.size() == 0) {
			ProgressOverlay.hideProgress();
			return;
		}
		// 将缓存的数据添加到controller中
		AppState.controller.setStockList(AppState.secondaryList);
		// totalCount controls when the next-page control is shown in updatePageButtons.
		totalCount = AppState.secondaryList.size();
		Log.d("SelfStockListActivity", "first_process_stockList:     size="+AppState.secondaryList.size());
		// 请求更新报文: first, since a saved position moves requestOffset, so that the page built
		// below is the one asked for
		requestPage();
		// 构造页数据（每页的数据）
		buildPageItems();

		tableView.post(new SelfStockRefreshRunnable(this));

		// The adapter is made after buildPageItems, because that method replaces pageItems with a
		// new list.
		tableAdapter = new SelfStockTableAdapter(this, pageItems);
		tableView.setAdapter(tableAdapter);

		listAdapter = new SelfStockRowAdapter(this);
		stockListView.setAdapter(listAdapter);

	}

	final void sendStockAction(org.valreno.model.StockInfo item,
			String actName) {
		// The type tag comes from a Stock built from both code and name. The server reply goes to
		// stockHandler.
		String code = item.getCode();
		String name = item.getName();
		org.valreno.core.stock.Stock stock = new org.valreno.core.stock.Stock(code, name);
		String typeTag = stock.getTypeTag();
		ApiRequest.operateSelfStock(typeTag, code, actName, stockHandler);
	}

	final void sendStockMove(org.valreno.model.StockInfo item,
			String moveAction, int fromIndex, int toIndex) {
		// Unlike sendStockAction, the type tag here is taken from the code alone.
		String typeTag = org.valreno.core.stock.Stock.typeTagOf(item.getCode());
		ApiRequest.manageSelfStock(typeTag, item.getCode(),
				moveAction, fromIndex, toIndex, stockHandler);
	}

	/**
	 * Linear search that ignores letter case. It returns the first match, or -1.
	 */
	private static int indexOfStock(String code) {
		for (int i = 0; i < AppState.cachedList.size(); i++)
			if (((org.valreno.model.StockInfo) AppState.cachedList.get(i))
					.getCode().equalsIgnoreCase(code))
				return i;
		return -1;
	}

	private void buildPageItems() {
		// Allocates a new list on each call, so an adapter holding the old list will not see these
		// rows.
		pageItems = new ArrayList<>();

		int i;
		i = requestOffset;
		// Covers the same index range as requestPage, so each placeholder row lines up with a code
		// in the request.
		while ((i - requestOffset) < pageSize && i < AppState.secondaryList.size()) {
			// 行情返回前先用占位值填充
			org.valreno.model.StockInfo stock = (org.valreno.model.StockInfo) AppState.secondaryList.get(i);
			org.valreno.model.ExtendedQuote quote = new org.valreno.model.ExtendedQuote();

			quote.setCode(stock.getCode());
			quote.setName(stock.getName());
			// Every price and volume field starts at AppConstants.lowerBound, so the rows show
			// before any quote arrives.
			quote.setAmount(AppConstants.lowerBound);
			quote.setBeginPrice(AppConstants.lowerBound);
			quote.setLimitDown(AppConstants.lowerBound);
			quote.setLimitUp(AppConstants.lowerBound);
			quote.setLastDayPrice(AppConstants.lowerBound);
			quote.setMaxPrice(AppConstants.lowerBound);
			quote.setMinPrice(AppConstants.lowerBound);
			quote.setNewPrice(AppConstants.lowerBound);
			quote.setVolume(AppConstants.lowerBound);

			pageItems.add(quote);
			i++;
		}
	}

	private static void removeAlert(org.valreno.model.StockInfo stock) {
		if (AppState.alertStocks == null)
			return;
		// Only the first alert with a matching code is cancelled and removed. The break right
		// after remove keeps the shifted index from being reused. A null alertStocks leaves nothing
		// to do.
		for (int i = 0; i < AppState.alertStocks.size(); i++) {
			if (!stock.getCode().equalsIgnoreCase(
					((org.valreno.model.PriceAlert) AppState.alertStocks.get(i)).getCode()))
				continue;
			// The alert is cancelled while index i still points at it, and only then taken out of
			// the list.
			AppInitializer.removeAlert((org.valreno.model.PriceAlert) AppState.alertStocks
					.get(i));
			AppState.alertStocks.remove(i);
			break;
		}
	}

	final void requestPage() {
		// Marks the app busy before the request is sent.
		AppState.isBusy = true;
		StringBuffer codes = new StringBuffer();

		// 有上次位置时，从该位置所在页的前一页开始请求
		if (AppState.lastPosition != -1) {
			// Starts one page before the page holding the saved position. If smallCount were 10
			// and lastPosition 35, the offset would be (3 - 1) * 10 = 20. Any position below
			// smallCount gives a negative offset, which is clamped to 0.
			this.requestOffset = ((AppState.lastPosition / AppConstants.smallCount) - 1)
					* AppConstants.smallCount;
			if (this.requestOffset < 0) {
				this.requestOffset = 0;
			}
			startPosition = requestOffset;
		}
		System.out.println("mRequestPosition=" + requestOffset
				+ "   StaticVariable.mRequestCount=" + pageSize
				+ "   StaticVariable.selfStockList.size()="
				+ AppState.secondaryList.size());
		int i = requestOffset;
		while (true) {

			if ((i - requestOffset) >= pageSize)
				break;
			if (i >= AppState.secondaryList.size())
				break;
			// Codes are joined by "--" with no leading separator, so three codes give
			// code1--code2--code3.
			if (i != requestOffset)
				codes.append("--");
			codes
					.append(((org.valreno.model.StockInfo) AppState.secondaryList.get(i))
							.getCode());
			i++;
		}
		ApiRequest.fetchSelfStockRealtime(AppState.pendingText, codes.toString(),
				requestHandler);
	}

	private void bindTabButtons() {
		int i = 0;
		tabButtons[0] = ((Button) findViewById(R.id.stock_price_info));// 栏目：行情
		tabButtons[1] = ((Button) findViewById(R.id.stock_news));// 栏目：资讯
		tabButtons[2] = ((Button) findViewById(R.id.stock_research));// 栏目：研究
		tabButtons[3] = ((Button) findViewById(R.id.stock_announcement));// 栏目：公告
		tabButtons[4] = ((Button) findViewById(R.id.stock_management));// 栏目：自选股

		// The order is up, down, delete, add, and all four share one click listener.
		toolButtons[0] = ((Button) findViewById(R.id.btnUp));
		toolButtons[1] = ((Button) findViewById(R.id.btnDown));
		toolButtons[2] = ((Button) findViewById(R.id.btnDel));
		toolButtons[3] = ((Button) findViewById(R.id.btnAdd));

		// All five tabs share one click listener, which has to tell them apart by view.
		for (int j = 0; j < tabButtons.length; j++) {
			tabButtons[j].setOnClickListener(headerClickListener);
		}
		while (true) {
			if (i >= toolButtons.length)
				return;
			toolButtons[i].setOnClickListener(toolbarClickListener);
			i++;
		}

	}

	private void bindHeaders() {
		// The three id arrays run in parallel, so slot i gives the layout, title and arrow of
		// column i.
		int[] layoutIds = new int[columnCount];

		layoutIds[0] = R.id.headerlayout1;
		layoutIds[1] = R.id.headerlayout2;
		layoutIds[2] = R.id.headerlayout3;
		layoutIds[3] = R.id.headerlayout4;
		layoutIds[4] = R.id.headerlayout5;
		layoutIds[5] = R.id.headerlayout6;
		layoutIds[6] = R.id.headerlayout7;
		layoutIds[7] = R.id.headerlayout8;
		layoutIds[8] = R.id.headerlayout9;

		int[] titleIds = new int[columnCount];
		titleIds[0] = R.id.headview1;
		titleIds[1] = R.id.headview2;
		titleIds[2] = R.id.headview3;
		titleIds[3] = R.id.headview4;
		titleIds[4] = R.id.headview5;
		titleIds[5] = R.id.headview6;
		titleIds[6] = R.id.headview7;
		titleIds[7] = R.id.headview8;
		titleIds[8] = R.id.headview9;

		int[] arrowIds = new int[columnCount];
		arrowIds[0] = R.id.sortarrow1;
		arrowIds[1] = R.id.sortarrow2;
		arrowIds[2] = R.id.sortarrow3;
		arrowIds[3] = R.id.sortarrow4;
		arrowIds[4] = R.id.sortarrow5;
		arrowIds[5] = R.id.sortarrow6;
		arrowIds[6] = R.id.sortarrow7;
		arrowIds[7] = R.id.sortarrow8;
		arrowIds[8] = R.id.sortarrow9;

		for (int i = 0; i < headerLayouts.length; i++) {

			headerLayouts[i] = ((LinearLayout) findViewById(layoutIds[i]));// 表头布局
			headerTexts[i] = ((TextView) findViewById(titleIds[i]));// 表头字段标题栏TEXTVIEW
			sortArrows[i] = ((ImageView) findViewById(arrowIds[i]));// 排序箭头图标

			sortArrows[i].setVisibility(View.GONE);// 一开始，箭头是隐藏的
			headerTexts[i].setText(headerTitles[i]);// 标题来自字段标识的数组
		}
	}

	/**
	 * Called from both onStop and onDestroy. Any later use of these fields, such as the arrays or
	 * tableView, throws a NullPointerException until they are set again.
	 */
	private void clearFields() {
		listAdapter = null;
		alertDialog = null;
		itemClickListener = null;
		tabButtons = null;
		toolButtons = null;
		keyCodes = null;
		headerTexts = null;
		tabSelected = null;
		tableAdapter = null;
		tableView = null;
		dragListener = null;
		deleteListener = null;
		scrollListener = null;
		sortArrows = null;
		clickListener = null;
		headerLayouts = null;
		pageItems = null;
		stockListView = null;
		sectionLayouts = null;
		refreshTask = null;
		refreshTimer = null;
		searchResults = null;
		editButton = null;
		searchLayout = null;
		searchEditText = null;
		searchResultList = null;
		searchButton = null;
		selectedStock = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Left and right d-pad releases are consumed here. Every other key goes to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
			handled = true;
		else
			return super.onKeyUp(keyCode, event);
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Volume up and down presses are consumed, so the default key handling never sees them
		// here.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
			handled = true;
		else {
			return super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		Log.d("SelfStockListActivity", "        onPause.................");
		// Cancelling the timer ends its thread and drops any queued task. Nulling it makes
		// scheduleRefresh a no-op until onResume.
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}

		// A task already running may still finish. Cancelling it and dropping the reference keeps
		// it from being cancelled twice in scheduleRefresh.
		if (this.refreshTask != null) {
			this.refreshTask.cancel();
			this.refreshTask = null;
		}

		super.onPause();
	}
}
