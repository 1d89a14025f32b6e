/*
 * Shows the fund self-stock list read from AppState.secondaryList. onCreate wires the quote table,
 * the touch list, the header labels, the tab buttons and the toolbar buttons, then loads tab 0.
 * loadFundList fills placeholder rows for the window that starts at requestStart, and refreshData
 * asks for their quotes, with the reply going to realTimeDataHandler. On tab 4,
 * handleToolbarAction first moves or deletes the selected row in selectableAdapter, then sends the
 * matching request, whose reply goes to operationHandler. refreshTimer lives only between onResume
 * and onPause, so scheduleRefresh can queue a refresh only while the page is in front.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.ui.slist.TouchListView;
import org.valreno.client.update.ApiRequest;
import org.valreno.core.stock.Stock;
import org.valreno.model.ExtendedQuote;
import org.valreno.model.StockInfo;

/**
 * 自选基金: the fund self stocks (AppState.secondaryList, rebuilt by FundActivityGroup) with their
 * quotes 20 rows at a time (tab 0), or as a list to move and delete them (tab 4).
 */
public class SelfFundListActivity extends Activity {
	/**
	 * The quote table of tab 0. It is hidden while the management layouts of tab 4 are shown.
	 */
	TableView sectionList;
	/**
	 * The management list of tab 4. Drag, delete and click listeners are attached in onCreate.
	 */
	TouchListView detailPanel;
	SelfFundListAdapter selfFundAdapter;
	SelectableAdapter selectableAdapter;
	LayoutInflater inflater;
	StockInfo selectedStock;
	/**
	 * Stays null until showSearchResults replaces it with an empty list.
	 */
	ArrayList searchResults = null;
	/**
	 * The name of the last request sent for the selected stock, "Move" or "Delete".
	 */
	String operation = "";

	/**
	 * Header labels, one per column. The count also sets the table width: columns.length *
	 * viewWidth / 3, so the nine columns give three view widths.
	 */
	String[] columns = { "周期", "最新", "涨幅%", "涨跌", "总手", "最高", "最低", "换手%", "市盈" };

	/**
	 * Receives the replies to move and delete requests.
	 */
	final Handler operationHandler = new SelfFundListHandler(this);
	/**
	 * Receives the quote reply of refreshData.
	 */
	final Handler realTimeDataHandler = new RealTimeDataHandler(this);
	/**
	 * Receives the lists that updateRows posts as message.obj.
	 */
	final Handler dataLoadedHandler = new DataLoadedHandler(this);

	boolean resetPending = false;
	int currentStart = 0;
	/**
	 * The index in secondaryList of the first row requested. Every window loop starts here.
	 */
	int requestStart = 0;
	/**
	 * The number of rows requested per window. It starts at 20, the table's page size, and
	 * adjustPage raises it to twice AppConstants.defaultCount.
	 */
	int pageSize = 20;
	/**
	 * Set from secondaryList's size on every loadFundList. updatePageButtons compares against it.
	 */
	int totalCount = 0;
	int refreshCount = 0;
	/**
	 * -1 means no row is selected in the management list.
	 */
	int selectedPosition = -1;
	/**
	 * The rows shown on tab 0, one ExtendedQuote per fund in the window.
	 */
	ArrayList pageList = new ArrayList();
	Button[] tabButtons = new Button[5];
	/**
	 * switchTab leaves only the chosen tab's entry true. A click on the current tab therefore does
	 * not reload it, while a click on another tab does.
	 */
	boolean[] tabLoaded = new boolean[5];
	/**
	 * Up, down, delete and add, in that order. All four share one ColumnClickListener.
	 */
	Button[] itemButtons = new Button[4];
	/**
	 * The three layouts of the management view. They are shown together for tab 4 and hidden
	 * together for tab 0.
	 */
	LinearLayout[] sectionLayouts = new LinearLayout[3];
	Timer refreshTimer = null;
	/**
	 * The single refresh that is pending. scheduleRefresh cancels it before queuing the next one.
	 */
	TimerTask refreshTask = null;

	// 涨为红，平为白，跌为绿
	static int changeColor(float price, float reference) {
		// The comparison is exact, so only a price equal to the reference gives white. For
		// example, 10.5 against 10.0 gives red and 9.9 gives green.
		return price > reference ? Color.RED : price == reference ? Color.WHITE : Color.GREEN;
	}

	/**
	 * The codes and names of the window requestStart .. requestStart + pageSize.
	 */
	static ArrayList buildRequestCodes(SelfFundListActivity activity) {
		ArrayList list = new ArrayList();
		// The loop stops after pageSize rows or at the end of the list. For example, requestStart
		// 40 and pageSize 20 with 45 funds give indexes 40 to 44.
		for (int i = activity.requestStart; i - activity.requestStart < activity.pageSize
				&& i < AppState.secondaryList.size(); i++) {
			// Each entry is a new StockInfo carrying only the code and the name.
			StockInfo stock = new StockInfo();
			stock.setCode(((StockInfo) AppState.secondaryList.get(i)).getCode());
			stock.setName(((StockInfo) AppState.secondaryList.get(i)).getName());
			list.add(stock);
		}
		return list;
	}

	/**
	 * Puts the list in a message for dataLoadedHandler, so the rows are updated where that handler
	 * processes messages rather than on the caller's thread.
	 */
	static void updateRows(SelfFundListActivity activity, ArrayList list) {
		Message message = new Message();
		message.obj = list;
		activity.dataLoadedHandler.sendMessage(message);
	}

	/**
	 * 15秒后刷新行情; only one refresh is pending at a time.
	 */
	static void scheduleRefresh(SelfFundListActivity activity) {
		// The previous task is cancelled first, so refreshes never stack up.
		if (activity.refreshTask != null) {
			activity.refreshTask.cancel();
		}
		// After onPause the timer is null: the old task is still cancelled, but nothing new is
		// queued.
		if (activity.refreshTimer != null) {
			activity.refreshTask = new RefreshTask(activity);
			activity.refreshTimer.schedule(activity.refreshTask, 15000L);
		}
	}

	// 翻页按钮显示控制
	static void updatePageButtons(SelfFundListActivity activity) {
		// The previous-page control shows whenever the window does not start at row 0.
		activity.sectionList.setPrevPageVisibility(activity.requestStart > 0 ? View.VISIBLE : View.GONE);
		// The next-page control hides once the window reaches the end. For example, requestStart
		// 20 with 20 rows and a total of 40 gives 40 >= 40, so it hides; with a total of 41 it
		// shows.
		activity.sectionList.setNextPageVisibility(activity.requestStart + activity.pageList.size() >= activity.totalCount
				? View.GONE : View.VISIBLE);
	}

	/**
	 * A page switch requests two pages around the boundary and shows them from the top.
	 */
	static void adjustPage(SelfFundListActivity activity) {
		// Only pageSize and the scroll position change here. requestStart is left to the caller.
		activity.pageSize = AppConstants.defaultCount * 2;
		activity.sectionList.scrollToRow(0);
	}

	static void clearResetPending(SelfFundListActivity activity) {
		activity.resetPending = false;
	}

	// 0: 行情表格；4: 自选基金管理
	static void loadTab(SelfFundListActivity activity, int tab) {
		// Tab 0 shows the table, hides the management layouts and reloads the quotes.
		if (tab == 0) {
			activity.sectionList.setVisibility(View.VISIBLE);
			for (int i = 0; i < activity.sectionLayouts.length; i++) {
				activity.sectionLayouts[i].setVisibility(View.GONE);
			}
			activity.loadFundList();
		}
		// Tab 4 builds a new SelectableAdapter on every call and resets selectedPosition to -1, so
		// no earlier selection survives. Tab values other than 0 and 4 do nothing.
		if (tab == 4) {
			activity.sectionList.setVisibility(View.GONE);
			for (int i = 0; i < activity.sectionLayouts.length; i++) {
				activity.sectionLayouts[i].setVisibility(View.VISIBLE);
			}
			activity.selectedPosition = -1;
			activity.selectableAdapter = new SelectableAdapter(activity);
			activity.detailPanel.setAdapter(activity.selectableAdapter);
		}
	}

	// 0: 上移；1: 下移；2: 删除
	static void handleToolbarAction(SelfFundListActivity activity, int action) {
		// selectedPosition is -1 when no row is selected, which fails every check below.
		int index = activity.selectedPosition;
		// Moving up needs index > 0, and moving down needs index < size - 1; both are bounded by
		// secondaryList's size. For example, with 5 funds and index 4, moving down is rejected and
		// moving up goes to 3.
		if ((action == 0 && index > 0 && index < AppState.secondaryList.size())
				|| (action == 1 && index >= 0 && index < AppState.secondaryList.size() - 1)) {
			int target = action == 0 ? index - 1 : index + 1;
			activity.selectedStock = (StockInfo) activity.selectableAdapter.getItem(index);
			// The neighbour is read before the swap, so its code gives the move's target position.
			StockInfo item = (StockInfo) activity.selectableAdapter.getItem(target);
			// Removing and reinserting at target swaps the row with its neighbour in the adapter
			// before any reply arrives.
			activity.selectableAdapter.remove(activity.selectedStock);
			activity.selectableAdapter.insert(activity.selectedStock, target);
			// The selection follows the moved row, so repeated clicks keep moving the same fund.
			activity.selectedPosition = target;
			activity.selectableAdapter.setSelectedIndex(target);
			if (action == 0) {
				activity.detailPanel.selectUp(target);
			} else {
				activity.detailPanel.selectDown(target);
			}
			// cachedIndex returns -1 for a code missing from AppState.cachedList, and that -1 is
			// passed on unchanged.
			activity.operation = "Move";
			// From and To are positions in the whole self list.
			activity.sendMove(activity.selectedStock, activity.operation,
					cachedIndex(activity.selectedStock.getCode()), cachedIndex(item.getCode()));
		}
		// The row is removed from the adapter and the selection cleared before the delete request
		// is sent.
		if (action == 2 && index != -1 && index < AppState.secondaryList.size()) {
			activity.selectedStock = (StockInfo) activity.selectableAdapter.getItem(index);
			activity.selectableAdapter.remove(activity.selectedStock);
			activity.selectedPosition = -1;
			activity.detailPanel.resetSelection();
			activity.operation = "Delete";
			activity.sendDelete(activity.selectedStock, activity.operation);
		}
	}

	/**
	 * Searches AppState.cachedList linearly, comparing codes without regard to case. The first
	 * match wins.
	 */
	private static int cachedIndex(String code) {
		for (int i = 0; i < AppState.cachedList.size(); i++) {
			if (((StockInfo) AppState.cachedList.get(i)).getCode().equalsIgnoreCase(code)) {
				return i;
			}
		}
		return -1;
	}

	static void deleteStockAt(SelfFundListActivity activity, int index) {
		// The dialog uses the parent activity as its context; onResume treats that parent as an
		// ActivityGroup.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
		// The name comes from secondaryList at index, and DeleteConfirmListener receives the same
		// index, so both must refer to the same row.
		builder.setMessage("您确定要删除<" + ((StockInfo) AppState.secondaryList.get(index)).getName() + ">吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DeleteConfirmListener(activity, index));
		builder.setNegativeButton("取消", new DeleteCancelListener(activity));
		builder.show();
	}

	static void showSearchResults(SelfFundListActivity activity) {
		// Acts only while the field is null. After the first call it holds an empty list, so the
		// toast shows at most once.
		if (activity.searchResults == null) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "没有符合条件的股票", Toast.LENGTH_SHORT);
			activity.searchResults = new ArrayList();
		}
	}

	final void switchTab(int tab) {
		for (int i = 0; i < tabButtons.length; i++) {
			tabLoaded[i] = i == tab;
			// The chosen tab gets the bottombg background and every other tab a transparent one.
			tabButtons[i].setBackgroundResource(i == tab ? R.drawable.bottombg : R.drawable.transparent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selfstock_list);
		inflater = LayoutInflater.from(this);

		sectionLayouts[0] = (LinearLayout) findViewById(R.id.selfstock_manageheader_layout);
		sectionLayouts[1] = (LinearLayout) findViewById(R.id.selfstock_managelist_layout);
		sectionLayouts[2] = (LinearLayout) findViewById(R.id.self_deFine_btn_layout);

		sectionList = (TableView) findViewById(R.id.listview);
		// initView runs before any of the table's settings below.
		sectionList.initView();
		sectionList.setHeaderLayout(R.layout.selfstock_right_sort_header);
		sectionList.setContentWidth(columns.length * sectionList.getViewWidth() / 3);
		// Matches the initial pageSize of 20.
		sectionList.setPageSize(20);
		sectionList.setRowClickListener(new ItemOpenListener(this));
		sectionList.setRangeListener(new ScrollPositionListener(this, (byte) 0));
		sectionList.setPageNavListener(new PageNavigationListener(this));

		detailPanel = (TouchListView) findViewById(R.id.touch_list);
		detailPanel.setDragListener(new ItemMoveListener(this));
		detailPanel.setDeleteListener(new ItemDeleteListener(this));
		detailPanel.setOnItemClickListener(new ItemClickListener(this));

		int[] headers = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5,
				R.id.headview6, R.id.headview7, R.id.headview8, R.id.headview9 };
		int[] arrows = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
				R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9 };
		// Each label goes to its header view and each sort arrow is hidden. columns must keep the
		// same length as these nine ids.
		for (int i = 0; i < columns.length; i++) {
			((TextView) findViewById(headers[i])).setText(columns[i]);
			((ImageView) findViewById(arrows[i])).setVisibility(View.GONE);
		}

		tabButtons[0] = (Button) findViewById(R.id.stock_price_info);
		tabButtons[1] = (Button) findViewById(R.id.stock_news);
		tabButtons[2] = (Button) findViewById(R.id.stock_research);
		tabButtons[3] = (Button) findViewById(R.id.stock_announcement);
		tabButtons[4] = (Button) findViewById(R.id.stock_management);
		itemButtons[0] = (Button) findViewById(R.id.btnUp);
		itemButtons[1] = (Button) findViewById(R.id.btnDown);
		itemButtons[2] = (Button) findViewById(R.id.btnDel);
		itemButtons[3] = (Button) findViewById(R.id.btnAdd);
		// One listener serves all five tabs; it finds the tab by comparing the clicked view with
		// each button.
		View.OnClickListener tabListener = new SelfFundTabClickListener(this);
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setOnClickListener(tabListener);
		}
		View.OnClickListener itemListener = new ColumnClickListener(this);
		for (int i = 0; i < itemButtons.length; i++) {
			itemButtons[i].setOnClickListener(itemListener);
		}

		AppState.titleBar.setPage(RequestKeys.hqlbKey);
		AppState.titleBar.setTitle("自选基金");
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.currentView.setVisibility(View.VISIBLE);
		// Tab 0 is loaded directly, without switchTab, so every tabLoaded entry stays false until
		// a tab is clicked.
		loadTab(this, 0);
	}

	@Override
	public void onResume() {
		// A new Timer is made on every resume, because onPause cancels the old one and a cancelled
		// Timer cannot schedule again.
		refreshTimer = new Timer();
		// Casts the parent to ActivityGroup, so this page must run inside one.
		SelfStockUtil.checkAuth((ActivityGroup) this.getParent(), "SelfFundListActivity");
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cancelling drops any pending refresh. The null makes scheduleRefresh skip scheduling
		// until the next resume.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onPause();
	}

	/**
	 * Shows placeholder rows for the first window and requests their quotes. With no fund in the
	 * list nothing is requested.
	 */
	final void loadFundList() {
		// When the list is empty, the progress overlay is hidden and the current adapter stays in
		// place.
		if (AppState.secondaryList == null || AppState.secondaryList.size() == 0) {
			ProgressOverlay.hideProgress();
			return;
		}
		ProgressOverlay.showProgress();
		AppState.controller.setStockList(AppState.secondaryList);
		// Refreshed on every load, so the page buttons follow the current list length.
		totalCount = AppState.secondaryList.size();
		pageList = new ArrayList();
		// Covers the same window as buildRequestCodes and refreshData.
		for (int i = requestStart; i - requestStart < pageSize && i < totalCount; i++) {
			StockInfo stock = (StockInfo) AppState.secondaryList.get(i);
			ExtendedQuote quote = new ExtendedQuote();
			quote.setCode(stock.getCode());
			quote.setName(stock.getName());
			// Placeholder rows carry only the code and the name; every price and volume field
			// holds AppConstants.lowerBound.
			quote.setAmount(AppConstants.lowerBound);
			quote.setBeginPrice(AppConstants.lowerBound);
			quote.setLimitDown(AppConstants.lowerBound);
			quote.setLimitUp(AppConstants.lowerBound);
			quote.setLastDayPrice(AppConstants.lowerBound);
			quote.setMaxPrice(AppConstants.lowerBound);
			quote.setMinPrice(AppConstants.lowerBound);
			quote.setNewPrice(AppConstants.lowerBound);
			quote.setVolume(AppConstants.lowerBound);
			pageList.add(quote);
		}
		// The layout refresh is posted to run after the table's current work.
		sectionList.post(new LayoutRefreshRunnable(this));
		selfFundAdapter = new SelfFundListAdapter(this, pageList);
		sectionList.setAdapter(selfFundAdapter);
		// The quotes are requested only after the placeholder rows are installed.
		refreshData();
	}

	/**
	 * Requests the quotes of the window requestStart .. requestStart + pageSize. Runs on the
	 * refresh timer's thread too.
	 */
	final void refreshData() {
		StringBuffer codes = new StringBuffer();
		for (int i = requestStart; i - requestStart < pageSize && i < AppState.secondaryList.size(); i++) {
			// "--" goes only between codes, so codes a, b and c give "a--b--c".
			if (i != requestStart)
				codes.append("--");
			codes.append(((StockInfo) AppState.secondaryList.get(i)).getCode());
		}
		ApiRequest.fetchSelfStockRealtime(AppState.pendingText, codes.toString(), realTimeDataHandler);
	}

	final void sendDelete(StockInfo stock, String oper) {
		// The type tag passed with the request is derived from the code by Stock.typeTagOf.
		ApiRequest.operateSelfStock(Stock.typeTagOf(stock.getCode()), stock.getCode(), oper, operationHandler);
	}

	final void sendMove(StockInfo stock, String oper, int from, int to) {
		// Sends the same type tag and code as a delete, plus the from and to positions.
		ApiRequest.manageSelfStock(Stock.typeTagOf(stock.getCode()), stock.getCode(), oper, from, to, operationHandler);
	}
}
