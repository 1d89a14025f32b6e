/*
 * Shows a fixed list of stock indexes as a paged table, with a row of four season counts above it.
 * onCreate loads the preset list, fills placeholder rows sized to the table, attaches the adapter
 * and asks for live quotes for the current page. It also sends one SeasonSumData request whose
 * reply reaches showSeasonSums through updateSeasonSums. A one-shot Timer task re-requests data 15
 * seconds after each scheduleRefresh call; onPause drops the timer and onResume builds a new one.
 * Paging state is shared as startIndex and pageSize, and every request and placeholder row is cut
 * from stockList over that window.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.update.ApiRequest;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.IndexPresets;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.slist.ArcImageView;
import org.valreno.client.ui.slist.OnRowClickListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.model.QuoteSnapshot;
import org.valreno.model.StockInfo;

public class IndexListActivity extends Activity {
	/**
	 * Full list of StockInfo entries from IndexPresets; requests and rows read a window of it from
	 * startIndex.
	 */
	ArrayList stockList = null;
	/**
	 * Placeholder QuoteSnapshot rows handed to the adapter, one per row that fits in the table.
	 */
	ArrayList visibleRows = null;

	TextView[] seasonSumViews;
	/**
	 * Holds the four season counts in spring, summer, autumn, winter order; updateSeasonSums
	 * replaces it with indexData.
	 */
	int[] seasonSums = new int[4];

	/**
	 * Null means paused: scheduleRefresh queues nothing while this is null.
	 */
	Timer refreshTimer;
	TimerTask refreshTask;

	LayoutInflater inflater;
	public ArcImageView arcView;
	private LinearLayout seasonLayout;
	TableView tableView;

	String logTag = "IndexListActivity";

	int sortColumn;

	int startIndex = 0;
	private int stockCount = 0;

	int pageSize = AppConstants.defaultCount;

	/**
	 * Sizes every per-column array and the table content width.
	 */
	int columnCount = 8;

	Button[] buttons = new Button[5];

	// Sort field per header column; a negative value makes the header not clickable
	private byte[] headerSortKeys = new byte[] { 4, 1, 16, 5, 21, 22, 7, 8, -1 };
	private TextView[] headerTextViews = new TextView[columnCount];
	boolean[] headerEnabled = new boolean[5];
	private ImageView[] sortArrows = new ImageView[columnCount];

	private LinearLayout[] headerLayouts = new LinearLayout[columnCount];
	String columnTitles[] = new String[] { "最新", "涨幅%", "涨跌", "总手", "最高", "最低", "换手%", "市盈" };

	View.OnClickListener headerClickListener = new IndexButtonClickListener(this);

	private OnRowClickListener itemSelectListener = new IndexItemSelectListener(this);

	final Handler seasonSumHandler = new IndexResultHandler(this);

	final Handler quoteHandler = new IndexQuoteHandler(this);

	private IndexRowAdapter stockAdapter;

	/**
	 * Reply data read by updateSeasonSums; showSeasonSums reads indexes 0 to 3, so it needs at
	 * least four values.
	 */
	int[] indexData;

	// Red if the first value is higher, white if equal, green otherwise
	static int compareColor(float current, float base) {
		// A NaN argument fails both comparisons and yields green.
		return current > base ? Color.RED : current == base ? Color.WHITE : Color.GREEN;
	}

	static void noOp() {
	}

	/**
	 * The four season counts of the SeasonSumData reply go to the season views.
	 */
	static void updateSeasonSums(IndexListActivity activity) {
		// Shares the reply array rather than copying it.
		activity.seasonSums = activity.indexData;
		showSeasonSums(activity);
	}

	@Override
	public void onPause() {
		// Nulling the timer here stops scheduleRefresh from queuing any further refresh until
		// onResume makes a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		Log.d(logTag, "        onPause.................");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "        onStop.................");
		System.gc();
		super.onStop();
	}

	/**
	 * Joins the codes of the current page with "--", stopping at pageSize or the list end; e.g.
	 * startIndex 0, pageSize 3 and five stocks A to E give "A--B--C". The reply goes to
	 * quoteHandler.
	 */
	final void requestQuotes() {
		ProgressOverlay.showProgress();
		StringBuffer sb = new StringBuffer();
		for (int i = startIndex; i - startIndex < pageSize && i < stockList.size(); i++) {
			if (i != startIndex) {
				sb.append("--");
			}
			sb.append(((StockInfo) stockList.get(i)).getCode());
		}
		ApiRequest.fetchRealtimeData(AppState.pendingText, sb.toString(), quoteHandler);
	}

	private void buildVisibleRows() {
		// Rows that fit = table height divided by the fixed row height, e.g. 600 / 60 gives 10,
		// then capped by the entries left after startIndex.
		int rows = tableView.getHeight() / (int) getResources().getDimension(R.dimen.list_row_height);
		visibleRows = new ArrayList();
		for (int i = startIndex; i - startIndex < rows && i < stockList.size(); i++) {
			StockInfo stock = (StockInfo) stockList.get(i);
			QuoteSnapshot row = new QuoteSnapshot();
			row.setCode(stock.getCode());
			row.setName(stock.getName());
			// Every numeric field starts at lowerBound so the row has a value before any quote
			// arrives.
			row.setAmount((double) AppConstants.lowerBound);
			row.setBeginPrice(AppConstants.lowerBound);
			row.setLimitDown(AppConstants.lowerBound);
			row.setLimitUp(AppConstants.lowerBound);
			row.setLastDayPrice(AppConstants.lowerBound);
			row.setMaxPrice(AppConstants.lowerBound);
			row.setMinPrice(AppConstants.lowerBound);
			row.setNewPrice(AppConstants.lowerBound);
			row.setVolume((double) AppConstants.lowerBound);
			visibleRows.add(row);
		}
	}

	/**
	 * The three id arrays are parallel to headerLayouts and must hold columnCount entries in
	 * column order.
	 */
	private void bindHeaders() {
		int[] headerLayoutViewIds = new int[] { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3,
				R.id.headerlayout4, R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8 };
		int[] headerTextViewIds = new int[] { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5,
				R.id.headview6, R.id.headview7, R.id.headview8 };
		int[] sortArrowViewIds = new int[] { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4,
				R.id.sortarrow5, R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8 };

		for (int i = 0; i < headerLayouts.length; i++) {
			headerLayouts[i] = (LinearLayout) findViewById(headerLayoutViewIds[i]);
			headerTextViews[i] = (TextView) findViewById(headerTextViewIds[i]);
			sortArrows[i] = (ImageView) findViewById(sortArrowViewIds[i]);
			// Arrows start hidden until a column is sorted.
			sortArrows[i].setVisibility(View.GONE);
			if (headerSortKeys[i] < 0) {
				headerLayouts[i].setClickable(false);
			}
			headerTextViews[i].setText(columnTitles[i]);
		}
	}

	static void showSeasonSums(IndexListActivity activity) {
		// onDestroy nulls seasonSums, so this guard skips a late reply.
		if (activity.seasonSums != null) {
			activity.seasonSumViews = new TextView[4];
			activity.seasonSumViews[0] = (TextView) activity.findViewById(R.id.spring_sum);
			activity.seasonSumViews[0].setText(String.valueOf(activity.seasonSums[0]));
			((TextView) activity.findViewById(R.id.spring)).setTextColor(AppConstants.chartLineColors[0]);
			// Each count and its label take the same chart line colour, by season index.
			activity.seasonSumViews[0].setTextColor(AppConstants.chartLineColors[0]);
			activity.seasonSumViews[1] = (TextView) activity.findViewById(R.id.summer_sum);
			activity.seasonSumViews[1].setText(String.valueOf(activity.seasonSums[1]));
			((TextView) activity.findViewById(R.id.summer)).setTextColor(AppConstants.chartLineColors[1]);
			activity.seasonSumViews[1].setTextColor(AppConstants.chartLineColors[1]);
			activity.seasonSumViews[2] = (TextView) activity.findViewById(R.id.autumn_sum);
			activity.seasonSumViews[2].setText(String.valueOf(activity.seasonSums[2]));
			((TextView) activity.findViewById(R.id.autumn)).setTextColor(AppConstants.chartLineColors[2]);
			activity.seasonSumViews[2].setTextColor(AppConstants.chartLineColors[2]);
			activity.seasonSumViews[3] = (TextView) activity.findViewById(R.id.winter_sum);
			activity.seasonSumViews[3].setText(String.valueOf(activity.seasonSums[3]));
			((TextView) activity.findViewById(R.id.winter)).setTextColor(AppConstants.chartLineColors[3]);
			activity.seasonSumViews[3].setTextColor(AppConstants.chartLineColors[3]);
			// Writes the same texts again; seasonSums longer than four would run past the
			// four-slot view array.
			for (int i = 0; i < activity.seasonSums.length; i++) {
				activity.seasonSumViews[i].setText(String.valueOf(activity.seasonSums[i]));
			}
		}
	}

	/**
	 * Copies code and name of the current page into new StockInfo objects, with the same window
	 * bounds as requestQuotes.
	 */
	static ArrayList buildRequestList(IndexListActivity activity) {
		ArrayList list = new ArrayList();
		for (int i = activity.startIndex; i - activity.startIndex < activity.pageSize
				&& i < activity.stockList.size(); i++) {
			StockInfo stock = new StockInfo();
			stock.setCode(((StockInfo) activity.stockList.get(i)).getCode());
			stock.setName(((StockInfo) activity.stockList.get(i)).getName());
			list.add(stock);
		}
		return list;
	}

	/**
	 * Cancels any queued task first so at most one refresh is pending.
	 */
	static void scheduleRefresh(IndexListActivity activity) {
		if (activity.refreshTask != null) {
			activity.refreshTask.cancel();
		}
		if (activity.refreshTimer != null) {
			activity.refreshTask = new IndexRefreshTask(activity);
			// A Timer schedule with only a delay runs once, so each further refresh needs another
			// call here.
			activity.refreshTimer.schedule(activity.refreshTask, 15000L);
		}
	}

	@Override
	protected void onResume() {
		Log.d(logTag, "onResume.......");
		// The cast requires this activity to be hosted inside an ActivityGroup.
		SelfStockUtil.checkAuth((ActivityGroup) getParent(), logTag);
		// After a pause a new timer takes the refresh up again.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			scheduleRefresh(this);
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stockindex_list);
		HSStockActivityGroup.highlightTab(0);
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.currentView.setVisibility(View.VISIBLE);
		AppState.titleBar.setPage(RequestKeys.hqlbKey);
		AppState.titleBar.setTitle("  沪深A股指数  ");

		inflater = LayoutInflater.from(this);
		arcView = (ArcImageView) findViewById(R.id.arcView);

		seasonLayout = (LinearLayout) findViewById(R.id.season_layout);
		tableView = (TableView) findViewById(R.id.listview);
		Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

		tableView.initView();
		tableView.setHeaderLayout(R.layout.right_sort_header);
		tableView.setPageSize(pageSize);
		tableView.setRowClickListener(itemSelectListener);
		// Eight columns at a third of the view width each, e.g. 480 px wide gives 8 * 480 / 3 =
		// 1280 px.
		tableView.setContentWidth(columnCount * tableView.getViewWidth() / 3);
		tableView.setPageNavListener(new NoopItemListener(this));
		// Since the timer exists when the first onResume runs, that call schedules nothing; only a
		// resume after onPause does.
		refreshTimer = new Timer();
		refreshTask = null;

		ProgressOverlay.showProgress();

		stockList = IndexPresets.buildDefaultIndexList();
		// With no presets no rows or quote request are made, but the season request below is still
		// sent.
		if (stockList == null || stockList.size() == 0) {
			ProgressOverlay.hideProgress();
		} else {
			stockCount = stockList.size();
			startIndex = 0;
			AppState.controller.setStockList(stockList);
			Log.d(logTag, "first_process_stockList:     size=" + stockList.size());
			buildVisibleRows();
			// Posting defers the runnable until the table has been laid out.
			tableView.post(new IndexPositionRunnable(this));
			stockAdapter = new IndexRowAdapter(this, visibleRows);
			tableView.setAdapter(stockAdapter);

			requestQuotes();
		}

		String market = AppState.pendingText;
		String digest = ApiRequest.signRequest(AppState.lastName);
		// First row holds parameter names and second their values, matched by position.
		String[][] params = { { "Degist", "DeviceId", "ReqType", "Market" },
				{ digest, AppState.lastName, "SeasonSumData", market } };
		HttpRequester.send(AppConstants.serverUrl, params, seasonSumHandler);

		seasonLayout.setVisibility(View.VISIBLE);
		bindHeaders();
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, logTag + ":       onDestroy..............");

		// Dropping these lets showSeasonSums and later callbacks see null instead of old views.
		stockList = null;
		visibleRows = null;
		seasonSums = null;
		buttons = null;
		headerTextViews = null;

		arcView = null;
		headerEnabled = null;
		stockAdapter = null;
		tableView = null;
		sortArrows = null;
		headerLayouts = null;
		seasonLayout = null;
		seasonSumViews = null;
		System.gc();
		super.onDestroy();
	}
}
