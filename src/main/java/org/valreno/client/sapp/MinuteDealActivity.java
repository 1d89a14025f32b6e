/*
 * Shows one stock's minute chart, forecast-price view and trade-detail tabs inside a Fragment,
 * with buttons to add or remove the stock from the self-selected list. onCreateView finds the
 * views, builds a set of Handler objects bound to this fragment, and starts the flow by messaging
 * initHandler. The static helpers take the fragment as a parameter, so those handlers and the
 * listener and task objects can send requests, apply replies and reschedule polling through its
 * package-visible fields. Three Timers each hold at most one pending one-shot task: a 60-second
 * minute poll and 10-second quote and forecast refreshes. resetState and cancelTimers stop polling
 * on pause and reload, and releaseFields drops view and handler references when the view or
 * fragment is destroyed.
 */
package org.valreno.client.sapp;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.core.stock.Stock;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.mline.MinDealPriceBar;
import org.valreno.client.ui.mline.MinuteDealView;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.util.AlertUtil;
import org.valreno.model.StockInfo;
import org.valreno.model.StockSnapshot;
import org.valreno.core.model.TickRecord;
import org.valreno.model.SeasonStatus;

public class MinuteDealActivity extends Fragment {

	/**
	 * Holds the same array object as AppConstants.chartFillColors, so writing an element through
	 * either name changes both.
	 */
	public static int[] dealColors = AppConstants.chartFillColors;

	/**
	 * Null until a forecast is loaded; requestForecast only sends a request while it is null, and
	 * checkLatestDeal compares against element 0.
	 */
	StockSnapshot[] forecastItems;

	ForecastPriceView forecastView;

	MinuteDealView minuteView;

	int screenWidth;

	MinDealPriceBar priceBar;

	Button addButton;

	Button delButton;

	Button[] tabButtons;

	/**
	 * Runs parallel to tabButtons; after setup and selectTab exactly one entry is true.
	 */
	boolean[] tabPressed;

	GestureDetector gestureDetector;

	SeasonStatus seasonStatus;

	private View rootView;

	/**
	 * Position in AppState.controller.getStockList(), parsed in onCreateView from the "index"
	 * string of the arguments map.
	 */
	int stockIndex;

	LinearLayout bottomLeftLayout;

	LinearLayout bottomRefreshLayout;

	LinearLayout bottomRightLayout;

	TimerTask quoteTask;

	TimerTask minuteTask;

	TimerTask forecastTask;

	Timer quoteTimer;

	Timer minuteTimer;

	Timer forecastTimer;

	Stock stock;

	String logTag = "MinuteDealActivity";

	Handler selfStockHandler = null;

	Handler indexQuoteHandler = null;

	Handler dealHandler = null;

	Handler minuteDataHandler = null;

	Handler forecastHandler = null;

	Handler checkHandler = null;

	/**
	 * requestForecast sets this to a one-element array holding the current stock code.
	 */
	String[] codes = null;

	/**
	 * Set at the start of requestForecast and cleared by resetState.
	 */
	boolean requested = false;

	ArrayList minuteRecords = null;

	ArrayList tickRecords = null;

	/**
	 * Stays -1 until initStock copies the stock's market type; 1, 2 and 3 choose the tab layout,
	 * and 2 also turns on the index quote and the index forecast request.
	 */
	int tradeType = -1;

	Handler seasonHandler = null;

	private Handler initHandler = null;

	private Handler updateHandler = null;

	Handler refreshHandler = null;

	Handler clearSelectionHandler = null;

	/**
	 * checkLatestDeal's wait loop runs until both this and forecastReady are true; resetState does
	 * not clear either flag.
	 */
	boolean seasonReady = false;

	boolean forecastReady = false;

	/**
	 * Built with the fragment itself, unlike most handlers, which onCreateView creates.
	 */
	View.OnTouchListener touchListener = new MinuteDealTouchListener(this);

	/**
	 * Gets the failure and timeout signals from checkLatestDeal; releaseFields does not clear it.
	 */
	Handler resultHandler = new MinuteDealDismissHandler(this);

	/**
	 * The popup shows only when a session exists, its code matches this stock ignoring case, and a
	 * sell or buy point is non-zero; the session is then cleared, so the same notice does not show
	 * again. The progress overlay is hidden in every case, including when no notice shows.
	 */
	static void handlePendingNotice(MinuteDealActivity activity) {
		if (AppState.userSession != null
				&& activity.stock.getCode().equalsIgnoreCase(AppState.userSession.getCode())
				&& (AppState.userSession.getSellPoint() != 0 || AppState.userSession.getBuyPoint() != 0)) {
			View view = activity.getActivity().getLayoutInflater()
					.inflate(R.layout.minute_deal_line, null);
			View noticeView = activity.getActivity().getLayoutInflater()
					.inflate(R.layout.notification_display, null);
			AppState.bottomMenu.showPopup(view, noticeView);
			AlertUtil.playAlert(activity.getActivity());
			AppState.userSession = null;
		}
		ProgressOverlay.hideProgress();
	}

	/**
	 * The map must implement Serializable or the cast throws ClassCastException; onCreateView
	 * reads its "index" entry as a String, so "3" gives stockIndex 3.
	 */
	public static MinuteDealActivity newInstance(Map map) {

		MinuteDealActivity newFragment = new MinuteDealActivity();
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) map);

		newFragment.setArguments(bundle);
		return newFragment;
	}

	private void showForecast(int type) {
		forecastView.setForecastMode(type);
	}

	private void showMinuteRecords(ArrayList recs) {
		minuteView.setRecords(recs);
	}

	/**
	 * Does nothing when the tab is already pressed. Otherwise it releases the first pressed tab it
	 * finds, which is the only one, marks the new tab, switches the chart to it and asks
	 * refreshHandler to redraw.
	 */
	static void selectTab(MinuteDealActivity activity, int index) {
		if (!activity.tabPressed[index]) {
			for (int i = 0; i < activity.tabButtons.length; ++i) {
				if (activity.tabPressed[i]) {
					activity.tabButtons[i].setBackgroundResource(R.drawable.bg_minutebtn_normal);
					activity.tabPressed[i] = false;
					break;
				}
			}
			activity.tabPressed[index] = true;
			activity.tabButtons[index].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
			activity.minuteView.showTab(index);
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}

	static void applyMinuteRecords(MinuteDealActivity activity, ArrayList recs) {
		activity.showMinuteRecords(recs);
	}

	static void applyForecast(MinuteDealActivity activity, int type) {
		activity.showForecast(type);
	}

	static void applyTicks(MinuteDealActivity activity, ArrayList recs) {
		activity.minuteView.setTicks(recs);
	}

	/**
	 * Integer width of one and a half ninths of the screen minus 1; on a 720-pixel screen that is
	 * 80 + 40 - 1 = 119.
	 */
	final void setupTwoTabs() {
		tabButtons = new Button[2];
		tabPressed = new boolean[2];
		tabButtons[0] = (Button) rootView.findViewById(R.id.baojia);
		tabButtons[1] = (Button) rootView.findViewById(R.id.mingxi);
		int width = screenWidth / 9 + (screenWidth / 9) / 2 - 1;
		for (int i = 0; i < tabButtons.length; ++i) {
			tabPressed[i] = false;
			tabButtons[i].setWidth(width);
			tabButtons[i].setOnClickListener(new MinuteDealTabClickListener(
					this));
		}
		tabButtons[0].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
		tabPressed[0] = true;
		tabButtons[1].setBackgroundResource(R.drawable.bg_minutebtn_normal);
		tabPressed[1] = false;
	}

	/**
	 * Each tab gets a ninth of the screen minus 1, which is 79 on a 720-pixel screen; these tabs
	 * use a different click listener from the two-tab layout.
	 */
	final void setupThreeTabs() {
		tabButtons = new Button[3];
		tabPressed = new boolean[3];
		tabButtons[0] = (Button) rootView.findViewById(R.id.baojia);
		tabButtons[1] = (Button) rootView.findViewById(R.id.mingxi);
		tabButtons[2] = (Button) rootView.findViewById(R.id.fivedang);
		int width = screenWidth / 9 - 1;
		for (int i = 0; i < tabButtons.length; ++i) {
			tabPressed[i] = false;
			tabButtons[i].setWidth(width);
			tabButtons[i].setOnClickListener(new MinuteDealFiveDangClickListener(
					this));
		}
		tabButtons[0].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
		tabPressed[0] = true;
		tabButtons[1].setBackgroundResource(R.drawable.bg_minutebtn_normal);
		tabPressed[1] = false;
		tabButtons[2].setBackgroundResource(R.drawable.bg_minutebtn_normal);
		tabPressed[2] = false;
		
	}

	final void resetState() {
		// the old timers stop first, so that no task of theirs runs after the reset
		cancelTimers();
		// Only the minute and quote timers are rebuilt; forecastTimer stays null after
		// cancelTimers, so scheduleForecastRefresh schedules nothing until it is set again.
		// tickRecords keeps its value.
		minuteTimer = new Timer();
		minuteTask = null;
		quoteTimer = new Timer();
		quoteTask = null;
		tradeType = -1;
		requested = false;
		minuteRecords = null;
		minuteRecords = null;
		forecastItems = null;
	}

	/**
	 * Leaves checkHandler and resultHandler set, so messages already sent to them can still be
	 * handled.
	 */
	private void releaseFields() {
		// the timers stop first, so that no task of theirs runs on the released fields
		cancelTimers();
		selfStockHandler = null;
		indexQuoteHandler = null;
		dealHandler = null;
		minuteDataHandler = null;
		forecastHandler = null;

		codes = null;
		minuteRecords = null;
		forecastItems = null;

		bottomLeftLayout = null;
		bottomRefreshLayout = null;
		bottomRightLayout = null;

		forecastView = null;
		minuteView = null;
		priceBar = null;
		addButton = null;
		delButton = null;

		tabButtons = null;
		tabPressed = null;
		gestureDetector = null;

		updateHandler = null;
		refreshHandler = null;
		clearSelectionHandler = null;
		seasonHandler = null;
		seasonStatus = null;
		tickRecords = null;

		rootView = null;

		quoteTask = null;
		minuteTask = null;
		forecastTask = null;

		quoteTimer = null;
		minuteTimer = null;
		forecastTimer = null;
		initHandler = null;
	}

	/**
	 * A new task is needed for each schedule because a Java TimerTask cannot be scheduled twice.
	 */
	final TimerTask createTask() {
		return new MinuteDealRefreshTask(this);
	}

	/**
	 * Only type 2 fetches the realtime quote, and it always asks for
	 * AppConstants.defaultIndexCode, not this stock's code.
	 */
	static void requestIndexQuote(MinuteDealActivity activity) {
		if (activity.tradeType == 2) {
			ApiRequest.fetchRealtimeData(AppState.pendingText, AppConstants.defaultIndexCode,
					activity.indexQuoteHandler);
		}
	}

	/**
	 * Shows the progress overlay, which handlePendingNotice hides. The two rows of params pair up
	 * by column, name above value; AppState.lastName is sent as DeviceId and is also the input to
	 * the signed digest.
	 */
	static void requestDeals(MinuteDealActivity activity) {
		ProgressOverlay.showProgress();
		String market = AppState.pendingText;
		String code = activity.stock.getCode();
		Handler handler = activity.dealHandler;
		String digest = ApiRequest.signRequest(AppState.lastName);
		String[][] params = {
				{ "Degist", "DeviceId", "ReqType", "Code", "Market" },
				{ digest, AppState.lastName, "RtDealData", code, market } };
		HttpRequester.send(AppConstants.serverUrl, params, handler);
	}

	static void requestMinuteData(MinuteDealActivity activity) {
		ApiRequest.fetchOneMinuteRt(AppState.pendingText, activity.stock.getCode(),
				activity.minuteDataHandler);
	}

	/**
	 * Keeps at most one pending minute poll: the old task is cancelled, and the new one runs once,
	 * 60000 ms later, without repeating. Nothing is scheduled while minuteTimer is null, so a
	 * cancelled Timer is never reused, since scheduling on one throws IllegalStateException.
	 */
	static void scheduleMinuteRefresh(MinuteDealActivity activity) {
		if (activity.minuteTask != null) {
			activity.minuteTask.cancel();
		}
		if (activity.minuteTimer != null) {
			activity.minuteTask = new MinuteDealPollTask(activity);
			activity.minuteTimer.schedule(activity.minuteTask, 60000L);
		}
	}

	/**
	 * Blocks the calling thread for up to 20 one-second sleeps, so it must not run on the UI
	 * thread. It waits until both forecastReady and seasonReady are set, then posts 1 to checkHandler
	 * when AlertUtil reports an alert at the newest tick's price, else 0. A timeout, an empty tick
	 * list or a null first tick all end with resultHandler instead.
	 */
	static void checkLatestDeal(MinuteDealActivity activity) {
		if (activity.tickRecords != null && activity.tickRecords.size() != 0) {
			TickRecord record = (TickRecord) activity.tickRecords.get(0);
			if (record != null) {
				int tries = 0;
				// 等待报价与明细都就绪，最多等待20次，每次1秒
				while (++tries <= 20) {
					if (activity.forecastReady && activity.seasonReady) {
						// The chart is redrawn before the comparison, so a redraw happens even
						// when the alert check finds nothing.
						activity.refreshHandler.sendEmptyMessage(0);
						// Both forecastItems and seasonStatus are needed for the comparison; if
						// either is null the result counts as "not updated".
						boolean updated = activity.forecastItems != null && activity.seasonStatus != null
								? AlertUtil.isAlertTriggered(activity.stock, activity.forecastItems[0],
										activity.seasonStatus.getTime(), record.getPrice())
								: false;
						// what is 1 for a triggered alert and 0 otherwise; checkHandler tells the
						// two cases apart by it.
						Message message = new Message();
						message.what = 0;
						if (updated) {
							message.what = 1;
						}
						activity.checkHandler.sendMessage(message);
						return;
					}
					// An interrupt is only printed, so the loop keeps counting and the wait does
					// not end early.
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				activity.resultHandler.sendEmptyMessage(0);
				return;
			}
			activity.resultHandler.sendEmptyMessage(0);
		} else {
			activity.resultHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Same pattern as scheduleMinuteRefresh: one pending refresh task, run once after 10000 ms,
	 * and skipped while quoteTimer is null.
	 */
	static void scheduleQuoteRefresh(MinuteDealActivity activity) {
		if (activity.quoteTask != null) {
			activity.quoteTask.cancel();
		}
		if (activity.quoteTimer != null) {
			activity.quoteTask = activity.createTask();
			activity.quoteTimer.schedule(activity.quoteTask, 10000L);
		}
	}

	/**
	 * Uses its own timer but the same task type as the quote refresh.
	 */
	static void scheduleForecastRefresh(MinuteDealActivity activity) {
		if (activity.forecastTask != null) {
			activity.forecastTask.cancel();
		}
		if (activity.forecastTimer != null) {
			activity.forecastTask = activity.createTask();
			activity.forecastTimer.schedule(activity.forecastTask, 10000L);
		}
	}

	/**
	 * Must run after onCreateView has found the buttons and minuteView. Add and remove are shown
	 * one at a time, depending on whether the code is already self-selected. Type 2 shows two
	 * tabs, type 3 shows three, type 1 sets up three but hides them, and any other type sets up no
	 * tabs.
	 */
	static void initStock(MinuteDealActivity activity) {
		StockInfo info = (StockInfo) AppState.controller.getStockList().get(activity.stockIndex);
		activity.stock = new Stock(info.getCode(), info.getName());
		AppState.titleBar.setTitle(activity.stock.getName() + "-分时");
		AppState.bottomMenu.setStock(activity.stock, 2);
		activity.tradeType = activity.stock.getMarketType();
		activity.minuteView.setStock(activity.stock);
		activity.addButton.setEnabled(true);
		activity.delButton.setEnabled(true);
		if (SelfStockUtil.containsStock(activity.stock.getCode())) {
			activity.delButton.setVisibility(View.VISIBLE);
			activity.addButton.setVisibility(View.GONE);
		} else {
			activity.addButton.setVisibility(View.VISIBLE);
			activity.delButton.setVisibility(View.GONE);
		}
		if (activity.tradeType == 2) {
			activity.setupTwoTabs();
			for (int i = 0; i < activity.tabButtons.length; ++i) {
				activity.tabButtons[i].setVisibility(View.VISIBLE);
			}
		}
		if (activity.tradeType == 3) {
			activity.setupThreeTabs();
			for (int i = 0; i < activity.tabButtons.length; ++i) {
				activity.tabButtons[i].setVisibility(View.VISIBLE);
			}
		}
		if (activity.tradeType == 1) {
			activity.setupThreeTabs();
			for (int i = 0; i < activity.tabButtons.length; ++i) {
				activity.tabButtons[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requests the forecast only while forecastItems is null, and the reply goes to
	 * forecastHandler. Type 2 and the codes SZ399300 and SH000300, compared case-insensitively, use
	 * the index request. Every other stock uses the stock request.
	 */
	static void requestForecast(MinuteDealActivity activity) {
		activity.requested = true;
		if (activity.forecastItems == null) {
			// Kept as the list of codes for the current forecast request.
			activity.codes = new String[] { activity.stock.getCode() };
			if (activity.requested) {
				if (activity.tradeType == 2) {
					ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(), "",
							activity.forecastHandler);
				} else if (!activity.stock.getCode().equalsIgnoreCase("SZ399300")
						&& !activity.stock.getCode().equalsIgnoreCase("SH000300")) {
					ApiRequest.fetchForecast(AppState.pendingText, activity.stock.getCode(), "",
							activity.forecastHandler);
				} else {
					ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(), "",
							activity.forecastHandler);
				}
			}
		}
	}

	static void requestSeason(MinuteDealActivity activity) {
		// The reply goes to seasonHandler.
		ApiRequest.fetchSeason(AppState.pendingText, activity.stock.getCode(), activity.seasonHandler);
	}

	/**
	 * Chart height is the screen height minus every bar above and below it and a 15-pixel margin.
	 * For example, 1280 pixels high with 600 used leaves 665. The forecast view counts unless it
	 * is GONE, so an INVISIBLE one still takes space. View heights read as 0 until Android has
	 * laid the views out.
	 */
	static void layoutMinuteView(MinuteDealActivity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		if (activity.getActivity() == null) {
			Log.d(activity.logTag, "getActivity()==null");
		}
		if (activity.getActivity().getWindowManager() == null) {
			Log.d(activity.logTag, "getActivity().getWindowManager()==null");
		}
		if (activity.getActivity().getWindowManager().getDefaultDisplay() == null) {
			Log.d(activity.logTag, "getActivity().getWindowManager().getDefaultDisplay()==null");
		}
		activity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resources = activity.getResources();
		int topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F,
				activity.getResources().getDisplayMetrics())
				+ resources.getDimensionPixelSize(R.dimen.titlebar_height)
				+ activity.priceBar.getHeight();
		int usedHeight = resources.getDimensionPixelSize(R.dimen.bottominfo_height) + topHeight
				+ AppState.bottomMenu.getHeight();
		if (AppState.mainLayout != null) {
			usedHeight += AppState.mainLayout.getHeight();
		}
		int totalHeight = activity.forecastView.getVisibility() != View.GONE
				? usedHeight + activity.forecastView.getHeight() : usedHeight;
		int viewHeight = metrics.heightPixels - totalHeight - 15;
		activity.minuteView.setViewSize(activity.screenWidth, viewHeight);
	}

	/**
	 * Because resetState runs first, showMinuteRecords receives the null minuteRecords and the
	 * chart's minute records are cleared. The forecast view is hidden whenever AppState.isRunning is false.
	 */
	public final void reload() {
		resetState();
		if (!AppState.isRunning) {
			forecastView.setVisibility(View.GONE);
		}
		if (forecastView.getVisibility() != View.GONE) {
			// -1 is the mode set after every reload while the forecast view is shown.
			showForecast(-1);
		}
		showMinuteRecords(minuteRecords);
		refreshHandler.sendEmptyMessage(0);
		updateHandler.sendEmptyMessage(0);
	}

	/**
	 * Passes through the chart's selected x position.
	 */
	public final float getScale() {
		return minuteView.getSelectedX();
	}

	/**
	 * Unlike reload, this neither clears the chart nor redraws; it only resets and asks
	 * updateHandler for fresh data.
	 */
	public final void sendUpdate() {
		resetState();
		updateHandler.sendEmptyMessage(0);
	}

	/**
	 * Each timer and task is nulled after it is cancelled, so the schedule helpers skip them, and
	 * a second call finds nothing left to cancel.
	 */
	public final void cancelTimers() {
		if (quoteTimer != null) {
			quoteTimer.cancel();
			quoteTimer = null;
		}
		if (quoteTask != null) {
			quoteTask.cancel();
			quoteTask = null;
		}
		if (minuteTimer != null) {
			minuteTimer.cancel();
			minuteTimer = null;
		}
		if (minuteTask != null) {
			minuteTask.cancel();
			minuteTask = null;
		}
		if (forecastTimer != null) {
			forecastTimer.cancel();
			forecastTimer = null;
		}
		if (forecastTask != null) {
			forecastTask.cancel();
			forecastTask = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(logTag, "onCreateView.......");
		// The viewpager is passed only for layout parameters; with attachToRoot false the view is
		// not added to it.
		rootView = inflater.inflate(R.layout.minute_deal_line,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		// 若已有父布局，先移除其中的子View
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v(logTag, "移除已存在的View.........");
		}
		gestureDetector = new GestureDetector(getActivity(),
				new MinuteDealGestureListener(this));
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		Map data = (Map) getArguments().getSerializable("map");
		// Integer.valueOf throws NumberFormatException if the "index" value is not a decimal
		// number.
		stockIndex = Integer.valueOf((String) data.get("index"));
		Log.v(logTag, "onCreate............................stocklist_index="
				+ stockIndex + "   code="
				+ ((StockInfo) AppState.controller.getStockList().get(stockIndex))
						.getName());

		bottomRefreshLayout = (LinearLayout) rootView
				.findViewById(R.id.bottom_refresh);
		bottomLeftLayout = (LinearLayout) rootView.findViewById(R.id.bottom_left);
		bottomRightLayout = (LinearLayout) rootView
				.findViewById(R.id.bottom_right);
		// A weight sum of 3 gives the left area one third and the right area two thirds.
		bottomRefreshLayout.setWeightSum(3);
		bottomLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		bottomRightLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2));
		addButton = (Button) rootView.findViewById(R.id.add_btn);
		delButton = (Button) rootView.findViewById(R.id.del_btn);
		// Kept disabled until initStock knows the stock and its self-selected state.
		addButton.setEnabled(false);
		delButton.setEnabled(false);
		addButton.setOnClickListener(new MinuteDealAddClickListener(this));
		delButton.setOnClickListener(new MinuteDealDeleteClickListener(
				this));
		Button refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
		refreshButton
				.setOnClickListener(new MinuteDealRefreshClickListener(
						this));

		forecastView = (ForecastPriceView) rootView.findViewById(R.id.forecast_view);
		priceBar = (MinDealPriceBar) rootView.findViewById(R.id.MinPriceBar);
		priceBar.setOnClickListener(new MinuteDealSendClickListener(
				this));
		Log.d(logTag, "init_MinuteDealView");
		minuteView = (MinuteDealView) rootView.findViewById(R.id.minlineview);
		minuteView.setPriceLabels(priceBar.getPriceLabels());
		minuteView.setOnTouchListener(touchListener);
		minuteView.setPriceBar(priceBar);
		AppState.titleBar.setPage(RequestKeys.ggfsKey);

		AppState.sideLayout.setVisibility(View.VISIBLE);
		AppState.bottomMenu.setVisibility(View.VISIBLE);

		if (AppState.currentView != null) {
			AppState.currentView.setVisibility(View.GONE);
		}

		// Handlers are created after the views they touch, and initHandler is messaged last, so
		// every handler field is set before the first message is handled.
		minuteDataHandler = new MinuteDealDataHandler(this);
		dealHandler = new MinuteDealTradeHandler(this);
		forecastHandler = new MinuteDealForecastHandler(this);
		selfStockHandler = new MinuteDealCacheHandler(this);
		indexQuoteHandler = new MinuteDealIndexQuoteHandler(this);
		seasonHandler = new MinuteDealSeasonHandler(this);
		initHandler = new MinuteDealUpdateHandler(this);
		updateHandler = new MinuteDealResetHandler(this);
		refreshHandler = new MinuteDealRedrawHandler(this);
		clearSelectionHandler = new MinuteDealClearHandler(
				this);
		checkHandler = new MinuteDealFlagHandler(this);
		initHandler.sendEmptyMessage(0);
		return rootView;
	}

	@Override
	public void onDestroy() {

		Log.d(logTag, logTag + ":       onDestroy..............stocklist_index="
				+ stockIndex);

		// Nothing of this fragment is rebuilt after onDestroy; releaseFields also cancels every
		// timer.
		releaseFields();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.d(logTag, logTag + ":       OnPause..............stocklist_index="
				+ stockIndex);
		// Stops all polling and clears loaded data; onResume restarts nothing, so data returns
		// only through reload, sendUpdate or a handler.
		resetState();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(logTag, "\tonResume..............stocklist_index=" + stockIndex);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		Log.d(logTag, logTag + ":       onDestroyView............stocklist_index="
				+ stockIndex);
		// Dropping the view clears all view and handler references, as onDestroy does, so the view
		// must be rebuilt by onCreateView before use.
		releaseFields();
		System.gc();
		super.onDestroyView();
	}
}
