/*
 * Shows a paged, wide quote table for a list of funds, futures contracts or stocks, chosen by the
 * market key in AppState.pendingText and a menu number from the launching intent. onCreate sends
 * one sync request, and its reply goes to one of the Handler fields. showStocks then fills the
 * table with placeholder rows for the current page window, and requestStocks asks for real-time
 * quotes for those codes, with the reply going to pageHandler. pageOffset, pageSize and totalCount
 * are shared by every method that walks the window. A Timer drives a one-shot refresh after 15
 * seconds; it is cancelled in onPause and rebuilt in onResume.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.slist.OnRowClickListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.model.ExtendedQuote;
import org.valreno.model.StockInfo;

public class StockListActivity extends Activity {
	/**
	 * The eight titles fill headerViews by position, so their count must match columnCount and the
	 * id arrays in initHeaders; the length also sets the table's content width in onCreate.
	 */
	String[] headerTitles = { "最新", "涨幅%", "涨跌", "总手", "最高", "最低",
			"换手%", "市盈" };
	/**
	 * Binds each header slot to its layout, title view and sort arrow by index, hides every arrow
	 * and sets each title; it needs setContentView to have run, because findViewById looks in the
	 * content view.
	 */
	private void initHeaders() {
		int[] head_layouts={R.id.headerlayout1,R.id.headerlayout2,R.id.headerlayout3,R.id.headerlayout4,
				R.id.headerlayout5,R.id.headerlayout6,R.id.headerlayout7,R.id.headerlayout8};
		int[] headviews = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8 };
		int[] sortarrows = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
				R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
				R.id.sortarrow7, R.id.sortarrow8 };
		for (int i = 0; i < this.headerLayouts.length; i++) {
			this.headerLayouts[i]= (LinearLayout) this
			.findViewById(head_layouts[i]);
			this.headerViews[i] = (TextView) this
					.findViewById(headviews[i]);
			this.sortArrows[i] = (ImageView) this
					.findViewById(sortarrows[i]);
			this.sortArrows[i].setVisibility(View.GONE);
			this.headerViews[i].setText(this.headerTitles[i]);
		}
	}

	private String market;
	private int secondMenuSelect;
	Button button;
	/**
	 * onPause cancels and clears this timer and onResume builds a new one, so scheduleRefresh
	 * checks it for null.
	 */
	Timer timer= new Timer();
	TimerTask refreshTask=null;
	RankingAdapter adapter;
	EditText editText;
	TableView tableView;
	AdapterView.OnItemClickListener itemClickListener;
	android.view.View.OnClickListener clickListener;
	LayoutInflater inflater;
	AlertDialog alertDialog;
	/**
	 * Stays null until assigned outside these methods; showStocks treats a null list and an empty
	 * list alike.
	 */
	ArrayList stocks = null;
	/**
	 * Comes from the intent's "bundle" extra; onCreate reads "secondMenuSelect" and, for menu 300,
	 * "categoryName".
	 */
	Map params = null;
	/**
	 * 列头个数
	 */
	private int columnCount = 8;
	/**
	 * 排序按钮
	 */
	private ImageView[] sortArrows = new ImageView[columnCount];
	/**
	 * 排序布局
	 */
	private LinearLayout[] headerLayouts = new LinearLayout[columnCount];
	/**
	 * 列头布局
	 */
	private TextView[] headerViews = new TextView[columnCount];
	String sortKey = "";
	private OnRowClickListener openListener = new StockListOpenListener(this);
	private StockListPageNavListener pageNavListener = new StockListPageNavListener(this);
	boolean loading = false;
	int pageStart = 0;
	/**
	 * Index into stocks of the first row on the page; each page loop runs from here for at most
	 * pageSize entries or to the end of stocks.
	 */
	int pageOffset = 0;
	int pageSize = 20;
	/**
	 * Set to stocks.size() in showStocks; updatePageButtons compares the end of the window against
	 * it.
	 */
	int totalCount = 0;
	/**
	 * 股票数据列表
	 */
	ArrayList rows = new ArrayList();
	/**
	 * Replies to the futures request in onCreate arrive here.
	 */
	final Handler ifSyncHandler=new StockListQueryHandler(this);
	/**
	 * Season fund, pool and category replies all share this handler.
	 */
	final Handler seasonSyncHandler=new StockListDataHandler(this);
	final Handler quoteHandler=new StockListRefreshHandler(this);
	/**
	 * Receives the real-time quotes asked for by requestStocks.
	 */
	final Handler pageHandler=new StockListQuoteHandler(this);
	Handler dataHandler =new StockListUpdateHandler(this);

	 /**
	  * When AppState.lastPosition is not -1, the window first moves to one smallCount block before
	  * the block holding that position. With integer division, smallCount 10 and position 35 give
	  * 35/10-1 = 2, times 10, so pageOffset is 20. Position 5 gives -10, which is clamped to 0.
	  * Codes are joined as "A--B--C" with no leading separator.
	  */
	 final void requestStocks() {
		AppState.isBusy=true;
		int position=AppState.lastPosition ;
		StringBuffer codeBuf = new StringBuffer();
		if (position != -1) {
			pageOffset = position/AppConstants.smallCount-1;
			pageOffset *= AppConstants.smallCount;
			if (this.pageOffset < 0)
				this.pageOffset = 0;
			this.pageStart = this.pageOffset;
		}
		for (int i = this.pageOffset; i - this.pageOffset < this.pageSize
				&& i < stocks.size(); i++) {
			StockInfo info = (StockInfo) stocks.get(i);
			if (i != this.pageOffset)
				codeBuf.append("--");
			codeBuf.append(info.getCode());
		}
		ApiRequest.fetchSelfStockRealtime(AppState.pendingText, codeBuf.toString(), pageHandler);
	}


	/**
	 * Season is 0 to 3 as picked in onCreate; row 0 of params holds field names and row 1 their
	 * values, paired by column, and the reply goes to seasonSyncHandler.
	 */
	private void requestSeasonFund(int season) {
		String marketKey=AppState.pendingText ;
		String digest=ApiRequest.signRequest(AppState.lastName);
		String[][] params={
				{"Degist","DeviceId","ReqType","Market","Season"},
				{digest,AppState.lastName,"SeasonFundSync",marketKey,String.valueOf(season)}
		};
		HttpRequester.send(AppConstants.serverUrl, params, seasonSyncHandler);
	}

	/**
	 * 释放资源
	 */
	private void releaseResources() {
		// Called from onDestroy, so that a page stopped and shown again keeps its list. timer is
		// not cancelled here because onPause, which runs before onDestroy, already did that.
		alertDialog=null;
		itemClickListener=null;
		this.headerViews=null;
		this.stocks=null;
		this.adapter=null;
		this.tableView=null;
		this.pageNavListener=null;
		this.sortArrows=null;
		this.clickListener=null;
		this.headerLayouts=null;
		this.rows=null;
		refreshTask=null;
		// With timer null, any later scheduleRefresh call schedules nothing.
		timer=null;
		button=null;
		rows=null;
		editText=null;
	}

	/**
	 * Integer.valueOf parses the menu number, so a missing bundle or map, or a non-numeric value,
	 * ends creation with an exception. A market key other than the three handled, or a fund menu
	 * outside 0 to 3, sends no request, and nothing here hides the progress overlay.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.stock_list);
		 inflater=LayoutInflater.from(StockListActivity.this);
		Bundle bundle=this.getIntent().getBundleExtra("bundle");
		params=(Map) bundle.getSerializable("map");
		secondMenuSelect = Integer.valueOf((String) params.get("secondMenuSelect"));
		market=AppState.pendingText;
		this.tableView = (TableView) this
				.findViewById(R.id.listview);
		Paint textPaint = new Paint();
		textPaint
				.setTextSize(getResources().getDimensionPixelSize(
						R.dimen.rankinglistrow_text_size_middle));
		this.tableView.initView();
		this.tableView
				.setHeaderLayout(R.layout.right_sort_header);
		// Each column gets a third of the visible width, so eight columns on a 480-pixel view give
		// a content width of 1280.
		this.tableView.setContentWidth(this.headerTitles.length
				* this.tableView.getViewWidth() / 3);
		// Matches pageSize, so the table pages over the same window that requestStocks and
		// showStocks use.
		this.tableView.setPageSize(20);
		this.tableView.setRowClickListener(openListener);
		this.tableView.setPageNavListener(pageNavListener);
		this.tableView.setRangeListener(new StockListScrollListener(
				this));
		initHeaders();
		AppState.titleBar.setPage(RequestKeys.hqlbKey);
		AppState.bottomMenu
				.setVisibility(View.GONE);
		AppState.currentView.setVisibility(View.VISIBLE);
		if (AppState.titleBar.getVisibility() != View.VISIBLE)
			AppState.titleBar.setVisibility(View.VISIBLE);
		ProgressOverlay.showProgress();
		if (market.equals(RequestKeys.jjKey)) {
			System.out.println("**********  StaticVariable.market="+AppState.pendingText);
			if (secondMenuSelect == 0) {
				AppState.titleBar.setTitle("春季周期基金");
				requestSeasonFund(0);
			}
			if (secondMenuSelect == 1) {
				AppState.titleBar.setTitle("夏季周期基金");
				requestSeasonFund(1);
			}
			if (secondMenuSelect == 2) {
				AppState.titleBar.setTitle("秋季周期基金");
				requestSeasonFund(2);
			}
			if (secondMenuSelect == 3) {
				AppState.titleBar.setTitle("冬季周期基金");
				requestSeasonFund(3);
			}

		}
		if (market.equals(RequestKeys.sfKey)) {
			AppState.titleBar.setTitle("沪深300期货合约");
			String marketKey=AppState.pendingText ;
			String digest=ApiRequest.signRequest(AppState.lastName);
			String[][] params={
					{"Degist","DeviceId","ReqType","Market"},
					{digest,AppState.lastName,"IFSync",marketKey}
			};
			HttpRequester.send(AppConstants.serverUrl, params, ifSyncHandler);
		}
		// The stocks of pool 201-204, or of the category named in the map (menu 300).
		if (market.equals(RequestKeys.hsKey)) {
			String digest=ApiRequest.signRequest(AppState.lastName);
			String[][] params= secondMenuSelect == 300 ? new String[][] {
					{"Degist","DeviceId","ReqType","Market","Category"},
					{digest,AppState.lastName,"CategoryStockSync",market,(String) this.params.get("categoryName")}
			} : new String[][] {
					{"Degist","DeviceId","ReqType","Market","Pool"},
					{digest,AppState.lastName,"PoolStockSync",market,String.valueOf(secondMenuSelect)}
			};
			// Shares seasonSyncHandler with the season fund request.
			HttpRequester.send(AppConstants.serverUrl, params, seasonSyncHandler);
		}

	}

	@Override
	public void onDestroy() {
		Log.d("StockListActivity", "StockListActivity:       onDestroy..............");
		releaseResources();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Returns true for every key, so all key-down events, back included, are consumed and never
	 * reach the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return true;
	}
	/**
	 * Left and right D-pad releases are consumed; other keys go on to the default handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A cancelled Timer cannot be reused, so onResume makes a new one after a pause.
	 */
	public void onPause() {
		if(timer!=null){
		timer.cancel();
		timer=null;
		}
		if(refreshTask!=null){
		refreshTask.cancel();
		refreshTask=null;
		}
		super.onPause();
	}

	protected void onResume() {
		// The cast requires the parent to be an ActivityGroup.
		SelfStockUtil.checkAuth((ActivityGroup) this.getParent(),"StockListActivity");
		// After a pause a new timer takes the refresh up again, once a list is shown.
		if (timer == null) {
			timer = new Timer();
			if (adapter != null)
				scheduleRefresh();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d("StockListActivity", "        onStop.................");
		System.gc();
		super.onStop();
	}

	/**
	 * 涨跌颜色：高于基准为红，相等为白，低于为绿
	 */
	static int priceColor(float price, float basePrice) {
		// For example, price 10.5 against base 10 gives red, and 9.8 gives green.
		return price > basePrice ? Color.RED : price == basePrice ? Color.WHITE : Color.GREEN;
	}

	/**
	 * 用占位数据显示当前页股票，并请求行情
	 */
	void showStocks() {
		// A null or empty list only hides the progress overlay; the table keeps whatever adapter
		// it already had.
		if (this.stocks != null && this.stocks.size() != 0) {
			AppState.controller.setStockList(this.stocks);
			this.totalCount = this.stocks.size();
			// Requested first, since a saved position moves pageOffset, so that the rows below are
			// those of the page asked for.
			requestStocks();
			// Placeholder rows carry only code and name, with every price and volume field set to
			// AppConstants.lowerBound until quotes arrive.
			this.rows = new ArrayList();
			for (int i = this.pageOffset; i - this.pageOffset < this.pageSize
					&& i < this.stocks.size(); i++) {
				StockInfo info = (StockInfo) this.stocks.get(i);
				ExtendedQuote item = new ExtendedQuote();
				item.setCode(info.getCode());
				item.setName(info.getName());
				item.setNewPrice(AppConstants.lowerBound);
				item.setVolume(AppConstants.lowerBound);
				item.setAmount(AppConstants.lowerBound);
				item.setMaxPrice(AppConstants.lowerBound);
				item.setMinPrice(AppConstants.lowerBound);
				item.setBeginPrice(AppConstants.lowerBound);
				item.setLimitDown(AppConstants.lowerBound);
				item.setLimitUp(AppConstants.lowerBound);
				this.rows.add(item);
			}
			// post queues the runnable for the UI thread, so it runs after this method has
			// returned, not inside it.
			this.tableView.post(new StockListRefreshRunnable(this));
			this.adapter = new RankingAdapter(this, this.rows);
			this.tableView.setAdapter(this.adapter);
		} else {
			ProgressOverlay.hideProgress();
		}
	}

	/**
	 * The list travels as message.obj and is processed on dataHandler's thread rather than the
	 * caller's.
	 */
	void sendQuoteList(ArrayList list) {
		Message message = new Message();
		message.obj = list;
		this.dataHandler.sendMessage(message);
	}

	/**
	 * 当前页的股票代码和名称
	 */
	ArrayList buildPageStocks() {
		// Uses the same window bounds as requestStocks, building new StockInfo objects that hold
		// only code and name.
		ArrayList list = new ArrayList();
		for (int i = this.pageOffset; i - this.pageOffset < this.pageSize
				&& i < this.stocks.size(); i++) {
			StockInfo info = new StockInfo();
			info.setCode(((StockInfo) this.stocks.get(i)).getCode());
			info.setName(((StockInfo) this.stocks.get(i)).getName());
			list.add(info);
		}
		return list;
	}

	/**
	 * 15秒后刷新行情
	 */
	void scheduleRefresh() {
		// A cancelled TimerTask cannot be scheduled again, so a new task is made each time;
		// schedule with a delay runs it once, not repeatedly.
		if (this.refreshTask != null) {
			this.refreshTask.cancel();
		}
		// The timer is null after onPause or onDestroy, and then nothing is scheduled.
		if (this.timer != null) {
			this.refreshTask = new StockListRefreshTask(this);
			this.timer.schedule(this.refreshTask, 15000L);
		}
	}

	/**
	 * 翻页按钮显示控制
	 */
	void updatePageButtons() {
		int prevVisibility = this.pageOffset > 0 ? View.VISIBLE : View.GONE;
		if (AppState.lastPosition != -1) {
			// The row is half a smallCount above the saved position, counted from the window
			// start: position 35, smallCount 10 and pageOffset 20 give row 10.
			int row = AppState.lastPosition - AppConstants.smallCount / 2 - this.pageOffset;
			this.tableView.scrollToRow(row);
		}
		// pageOffset 40 with 5 rows and totalCount 45 gives 45 >= 45, so the next-page button is
		// hidden.
		int nextVisibility = this.pageOffset + this.rows.size() >= this.totalCount ? View.GONE : View.VISIBLE;
		this.tableView.setPrevPageVisibility(prevVisibility);
		this.tableView.setNextPageVisibility(nextVisibility);
	}

	void finishLoading() {
		this.loading = false;
	}
}
