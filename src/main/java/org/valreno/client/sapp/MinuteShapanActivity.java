/*
 * Shows one stock's minute "shapan" chart with its price bar and forecast view, as a
 * support-library Fragment that lives inside a view pager. onCreateView binds the views, builds
 * one handler per kind of reply and posts to initHandler; the handler and listener classes then
 * drive the work through the static helpers here, which take the fragment as an argument and use
 * its package-private fields. Requests go out through ApiRequest with one of those handlers as the
 * reply target. waitAndDrawMinuteData draws only once forecastFinished, seasonFinished and
 * oneMinuteFinished are all true. The two one-shot timers come from resetState, and stopRefresh or
 * releaseResources tear them down.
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

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.mline.MinShapanPriceBar;
import org.valreno.client.ui.mline.MinuteShapanView;
import org.valreno.client.util.AlertUtil;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.core.stock.Stock;
import org.valreno.model.StockQuote;
import org.valreno.model.StockInfo;
import org.valreno.model.StockSnapshot;
import org.valreno.model.SeasonStatus;

public class MinuteShapanActivity extends Fragment {
	Stock stock;
	MinuteShapanView minuteView;
	MinShapanPriceBar priceBar;

	private View rootView;
	Button addButton;
	Button delButton;
	GestureDetector gestureDetector;
	
	String tag = "MinuteShapanActivity";
	/**
	 * Assigns the same array object as AppConstants.chartFillColors, so writes through either name
	 * change both.
	 */
	public static int[] shapanColors = AppConstants.chartFillColors;
	Handler selfStockHandler = null;
	Handler minuteDataHandler = null;
	Handler realtimeHandler = null;
	Handler forecastHandler = null;
	SeasonStatus seasonStatus = null;
	Handler seasonHandler = null;
	/**
	 * Raw list; waitAndDrawMinuteData casts its first element to StockQuote.
	 */
	ArrayList minuteData = null;
	String[] codes = null;
	int stockIndex;
	ArrayList seasonData = null;
	/**
	 * While null, requestSnapshots sends forecast requests; resetState and releaseResources set it
	 * back to null.
	 */
	StockSnapshot[] priceArray = null;
	/**
	 * -1 until loadStock copies the stock's market type; kind 2 selects the IF forecast path in
	 * requestSnapshots.
	 */
	int stockKind = -1;
	private LinearLayout bottomRefresh;
	private Handler initHandler = null;
	Handler startHandler = null;
	Handler refreshHandler = null;
	Handler clearSelectionHandler = null; 
	Handler alertResultHandler = null;
	
	/**
	 * Both timers are created only by resetState, and stopRefresh nulls them, which makes the two
	 * schedule methods do nothing.
	 */
	Timer refreshTimer;
	TimerTask refreshTask;
	Timer minuteTimer;
	TimerTask minuteTask;
	
	/**
	 * Polled by waitAndDrawMinuteData, which draws only when all three are true.
	 */
	boolean seasonFinished = false;
	boolean forecastFinished = false;
	boolean oneMinuteFinished = false;
	ForecastPriceView forecastView;
	
	/**
	 * Built at field initialisation, so both exist before onCreateView and survive
	 * releaseResources.
	 */
	View.OnTouchListener touchListener = new MinuteShapanTouchListener(this);
	Handler finishHandler = new DialogDismissHandler(this);
	
	/**
	 * Passes the mode to the forecast view, then hands the current priceArray, which may be null,
	 * to the chart.
	 */
	private void updateForecast(int mode) {
		forecastView.setForecastMode(mode);
		minuteView.setSnapshots(priceArray);
	}

	private void updateMinuteData(ArrayList data) {
		minuteView.setRecords(data);
	}

	/**
	 * Package-level static wrappers let the separate handler classes reach the private instance
	 * methods.
	 */
	static void updateForecast(MinuteShapanActivity activity, int mode) {
		activity.updateForecast(mode);
	}

	static void updateMinuteData(MinuteShapanActivity activity, ArrayList data) {
		activity.updateMinuteData(data);
	}

	static void setMinuteCursor(MinuteShapanActivity activity, int position) {
		activity.minuteView.setCursorPosition(position);
	}

	/**
	 * 当前股票有提醒结果时显示提醒，并关闭加载框
	 */
	static void checkNotification(MinuteShapanActivity activity) {
		// Shows the popup only when a session exists for this same code, compared without case,
		// and has a nonzero sell or buy point. The session is then cleared so the alert is not
		// shown again. The progress overlay is hidden in every case.
		if (AppState.userSession != null
				&& activity.stock.getCode().equalsIgnoreCase(AppState.userSession.getCode())
				&& (AppState.userSession.getSellPoint() != 0
						|| AppState.userSession.getBuyPoint() != 0)) {
			View lineView = activity.getActivity().getLayoutInflater().inflate(R.layout.minute_shapan_line, null);
			View notifyView = activity.getActivity().getLayoutInflater().inflate(R.layout.notification_display, null);
			AppState.bottomMenu.showPopup(lineView, notifyView);
			AlertUtil.playAlert(activity.getActivity());
			AppState.userSession = null;
		}
		ProgressOverlay.hideProgress();
	}

	static void restartDisplay(MinuteShapanActivity activity) {
		// resetState nulls priceArray and seasonData, so the calls below hand null to both views.
		activity.resetState();
		// Hiding the forecast view when the app is not running also makes the next check skip
		// updateForecast.
		if (!AppState.isRunning) {
			activity.forecastView.setVisibility(View.GONE);
		}
		if (activity.forecastView.getVisibility() != View.GONE) {
			activity.updateForecast(-1);
		}
		activity.updateMinuteData(activity.seasonData);
		activity.refreshHandler.sendEmptyMessage(0);
		activity.startHandler.sendEmptyMessage(0);
	}

	static void requestRealtimeData(MinuteShapanActivity activity) {
		// SFIF codes have "--" plus defaultIndexCode appended. Every other code is sent unchanged.
		String code = activity.stock.getCode().startsWith("SFIF")
				? activity.stock.getCode() + "--" + AppConstants.defaultIndexCode
				: activity.stock.getCode();
		// The overlay shown here is hidden by checkNotification.
		ProgressOverlay.showProgress();
		ApiRequest.fetchRealtimeData(AppState.pendingText, code, activity.realtimeHandler);
	}

	static void requestMinuteData(MinuteShapanActivity activity) {
		// Unlike requestRealtimeData, the code is sent without the SFIF suffix.
		ApiRequest.fetchOneMinuteRt(AppState.pendingText, activity.stock.getCode(), activity.minuteDataHandler);
	}

	static void scheduleMinuteTask(MinuteShapanActivity activity) {
		// A cancelled TimerTask cannot be scheduled again, so a fresh MinuteDataTimerTask replaces
		// it. The old one is cancelled first, so this call leaves no earlier task of its own
		// pending.
		if (activity.minuteTask != null) {
			activity.minuteTask.cancel();
		}
		if (activity.minuteTimer != null) {
			activity.minuteTask = new MinuteDataTimerTask(activity);
			// One-shot run after 60000 ms, that is 60 s; it does not repeat unless this method is
			// called again.
			activity.minuteTimer.schedule(activity.minuteTask, 60000L);
		}
	}

	/**
	 * 等待价格、秒分时和一分钟数据都加载完成后绘制，最多轮询100次
	 */
	static void waitAndDrawMinuteData(MinuteShapanActivity activity) {
		// A null or empty list, or a null first quote, goes straight to finishHandler without
		// drawing.
		if (activity.minuteData != null && activity.minuteData.size() != 0) {
			StockQuote first = (StockQuote) activity.minuteData.get(0);
			if (first != null) {
				int count = 0;
				// Polls every 100 ms. count 1 to 100 each check the flags and sleep on failure,
				// and count 101 gives up, so it blocks its thread for up to about 10 s. It must
				// therefore not run on the UI thread.
				while (true) {
					count++;
					System.out.println("...........     count=" + count + "     isFinishedOfFprice=" + activity.forecastFinished
							+ "    isFinishedOfSeason=" + activity.seasonFinished + "    isFinishedOfOneMinute="
							+ activity.oneMinuteFinished);
					if (count > 100) {
						activity.finishHandler.sendEmptyMessage(0);
						return;
					}
					if (activity.forecastFinished && activity.seasonFinished && activity.oneMinuteFinished) {
						activity.minuteView.setQuotes(activity.minuteData);
						activity.refreshHandler.sendEmptyMessage(0);
						// The alert check needs both priceArray and seasonStatus and reads
						// priceArray[0]. Without them, what stays 0; it becomes 1 only when the
						// alert fired.
						boolean triggered = activity.priceArray != null && activity.seasonStatus != null
								? AlertUtil.isAlertTriggered(activity.stock, activity.priceArray[0],
										activity.seasonStatus.getTime(), first.getPrice())
								: false;
						// alertResultHandler receives what=1 when the alert fired and what=0
						// otherwise.
						Message message = new Message();
						message.what = 0;
						if (triggered) {
							message.what = 1;
						}
						activity.alertResultHandler.sendMessage(message);
						return;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			activity.finishHandler.sendEmptyMessage(0);
		} else {
			activity.finishHandler.sendEmptyMessage(0);
		}
	}

	static void scheduleRefreshTask(MinuteShapanActivity activity) {
		if (activity.refreshTask != null) {
			activity.refreshTask.cancel();
		}
		if (activity.refreshTimer != null) {
			// One-shot IndexTimerTask after 10000 ms (10 s); the same cancel-then-replace rule as
			// scheduleMinuteTask applies.
			activity.refreshTask = new IndexTimerTask(activity);
			activity.refreshTimer.schedule(activity.refreshTask, 10000L);
		}
	}

	static void loadStock(MinuteShapanActivity activity) {
		if (AppState.controller.getStockList() != null) {
			// stockIndex comes from the "index" argument read in onCreateView.
			StockInfo info = (StockInfo) AppState.controller.getStockList().get(activity.stockIndex);
			activity.stock = new Stock(info.getCode(), info.getName());
			AppState.titleBar.setTitle(activity.stock.getName() + "-沙盘");
			AppState.bottomMenu.setStock(activity.stock, 0);
			activity.stockKind = activity.stock.getMarketType();
			if (activity.minuteView == null) {
				System.out.println("minLineView==null");
			}
			if (activity.stock == null) {
				System.out.println("stock==null");
			}
			activity.minuteView.setStock(activity.stock);
			// Both buttons are enabled, but only one is shown: delete when the code is already in
			// the self-stock list, add otherwise.
			boolean selfStock = SelfStockUtil.containsStock(activity.stock.getCode());
			activity.addButton.setEnabled(true);
			activity.delButton.setEnabled(true);
			if (selfStock) {
				activity.delButton.setVisibility(View.VISIBLE);
				activity.addButton.setVisibility(View.GONE);
			} else {
				activity.addButton.setVisibility(View.VISIBLE);
				activity.delButton.setVisibility(View.GONE);
			}
		} else {
			Log.d(activity.tag, "StaticVariable.stockSetManager.getStockList()==null");
		}
	}

	static void requestSnapshots(MinuteShapanActivity activity) {
		// Runs only while priceArray is null, so repeated calls after data arrives send nothing.
		if (activity.priceArray == null) {
			if (activity.stockKind == 2) {
				activity.codes = new String[]{activity.stock.getCode(), AppConstants.defaultIndexCode};
			} else {
				activity.codes = new String[]{activity.stock.getCode()};
			}
			// Kind 2 always requests code + "--" + defaultIndexCode. SFTF codes also request the bare
			// code, and codes then holds only that code.
			if (activity.stockKind == 2) {
				ApiRequest.fetchIFForecast(AppState.pendingText,
						activity.stock.getCode() + "--" + AppConstants.defaultIndexCode, "", activity.forecastHandler);
				if (activity.stock.getCode().startsWith("SFTF")) {
					ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(), "",
							activity.forecastHandler);
					activity.codes = new String[]{activity.stock.getCode()};
				}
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

	static void requestSeason(MinuteShapanActivity activity) {
		// Requested only until seasonStatus is set.
		if (activity.seasonStatus == null) {
			ApiRequest.fetchSeason(AppState.pendingText, activity.stock.getCode(), activity.seasonHandler);
		}
	}

	/**
	 * 按屏幕剩余高度设置分时图大小
	 */
	static void resizeMinuteView(MinuteShapanActivity activity) {
		// Height used = 23 dp + title bar + price bar + bottom info + bottom menu + mainLayout if
		// any + forecast view if visible. The chart gets the screen height minus that, minus 15
		// px. For example, 1920 − 900 − 15 = 1005 px, at the full screen width. View heights read
		// 0 before layout, so this is meaningful only after the views are measured.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resources = activity.getResources();
		int topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F,
				activity.getResources().getDisplayMetrics())
				+ resources.getDimensionPixelSize(R.dimen.titlebar_height) + activity.priceBar.getHeight();
		int usedHeight = resources.getDimensionPixelSize(R.dimen.bottominfo_height) + topHeight
				+ AppState.bottomMenu.getHeight();
		if (AppState.mainLayout != null) {
			usedHeight += AppState.mainLayout.getHeight();
		}
		int totalUsed = activity.forecastView.getVisibility() != View.GONE
				? usedHeight + activity.forecastView.getHeight() : usedHeight;
		int viewHeight = metrics.heightPixels - totalUsed - 15;
		activity.minuteView.setViewSize(metrics.widthPixels, viewHeight);
	}

	/**
	 * Returns the chart's selected x value.
	 */
	public final float getMinuteScale() {
		return this.minuteView.getSelectedX();
	}
	
	public final void startRefresh() {
		Log.d(tag, "Start refresh.................    stock_index=" + stockIndex);
		// Timers are rebuilt before startHandler is posted, so the tasks scheduled from its
		// handling find non-null timers.
		resetState();
		startHandler.sendEmptyMessage(0);
	}

	public final void stopRefresh() {
		Log.d(tag, "Stop refresh.................    stock_index=" + stockIndex);
		// Timer.cancel drops any scheduled task. Each part is null-checked, so repeated calls do
		// nothing once stopped.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (minuteTimer != null) {
			minuteTimer.cancel();
			minuteTimer = null;
		}
		if (minuteTask != null) {
			minuteTask.cancel();
			minuteTask = null;
		}
		
	}
	
	/**
	 * 创建实例，参数以 "map" 存入 arguments
	 * @param params
	 */
	public static MinuteShapanActivity newInstance(Map params) {  
		
		// params must be Serializable or the cast throws ClassCastException. Its "index" value
		// must be a numeric String, as onCreateView reads it that way; for example "3" gives
		// stockIndex 3.
		MinuteShapanActivity fragment = new MinuteShapanActivity();  
        Bundle args = new Bundle();  
        args.putSerializable("map", (Serializable) params);
        fragment.setArguments(args);  
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		Log.v(tag,"onCreateView........");
		// attachToRoot is false; the view pager container only supplies layout parameters.
		rootView = inflater.inflate(R.layout.minute_shapan_line, 
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		ViewGroup parent = (ViewGroup) rootView.getParent(); 
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v(tag,"移除已存在的View.......");
		}
		bottomRefresh = (LinearLayout)rootView.findViewById(R.id.bottom_refresh);
		bottomRefresh.setWeightSum(3);
		addButton = (Button) rootView.findViewById(R.id.add_btn);
		// Both buttons stay disabled until loadStock decides which one to show.
		addButton.setEnabled(false);
		delButton = (Button) rootView.findViewById(R.id.del_btn);
		delButton.setEnabled(false);
		addButton.setOnClickListener(new AddStockClickListener(this));
		delButton.setOnClickListener(new DeleteStockClickListener(this));
		forecastView = ((ForecastPriceView)rootView.findViewById(R.id.forecast_view));
		((Button)rootView.findViewById(R.id.btn_refresh)).setOnClickListener(new MinuteShapanRefreshClickListener(this));
		priceBar = (MinShapanPriceBar)rootView.findViewById(R.id.MinShapanPriceBar);
		priceBar.setOnClickListener(new RefreshClickListener(this));
		
		Log.d(tag,"init_MinuteShapanView");
		minuteView=(MinuteShapanView) rootView.findViewById(R.id.minlineview);

		
		// The price bar must be bound before the chart takes its labels and reference.
		minuteView.setPriceLabels(priceBar.getPriceLabels());
		minuteView.setOnTouchListener(touchListener);
		minuteView.setPriceBar(priceBar);
		gestureDetector =new GestureDetector(getActivity(),new MinuteShapanGestureListener(this));
		
        AppState.sideLayout.setVisibility(View.VISIBLE);
		
		AppState.titleBar.setPage(RequestKeys.ggspKey);
		if (AppState.currentView != null) {
			AppState.currentView.setVisibility(View.GONE);
		}
		AppState.bottomMenu.setVisibility(View.VISIBLE);
		
        
		// Throws ClassCastException if the value is not a String, and NumberFormatException if it
		// is not numeric.
		stockIndex =Integer.valueOf((String)((Map)getArguments().getSerializable("map")).get("index"));
		
		Log.v(tag, "onCreate............................stocklist_index=" + stockIndex + "   code=" 
				+ ((StockInfo) AppState.controller.getStockList().get(stockIndex)).getName());
		// Every handler is created before initHandler is posted. The message is handled later on
		// the looper, after this method has returned rootView.
		minuteDataHandler = new MinuteDataHandler(this);
		realtimeHandler = new RtDataHandler(this);
		forecastHandler = new MinuteForecastHandler(this);
		selfStockHandler = new SelfStockListHandler(this);
		seasonHandler = new MinuteSeasonHandler(this);
		initHandler = new RefreshHandler(this);
		startHandler = new RefreshAllHandler(this);
		refreshHandler = new ChartRefreshHandler(this);
		clearSelectionHandler = new ScrollResetHandler(this) ;
		alertResultHandler = new MinuteShapanAlertHandler(this);
		initHandler.sendEmptyMessage(0);
		return rootView;
		}

	/**
	 * seasonStatus is left untouched, so requestSeason skips its request after a reset. The
	 * new timers let the schedule methods run again.
	 */
	final void resetState() {
		// the old timers stop first, so that no task of theirs runs after the reset
		stopRefresh();
		// stockKind returns to -1 until loadStock runs again.
		stockKind = -1;
		seasonData = null;
		priceArray = null;
		// A cancelled Timer throws IllegalStateException on schedule, so new ones are needed for
		// the schedule methods to work again.
		minuteTimer = new Timer();
		minuteTask = null;
		refreshTimer = new Timer();
		refreshTask = null;
	}
	/**
	 * Afterwards every view, timer, task and handler field is null except alertResultHandler,
	 * finishHandler and touchListener. The timers are cancelled first, so that no task of theirs
	 * runs on the released fields.
	 */
	private void releaseResources(){
		stopRefresh();
		selfStockHandler = null;
		minuteDataHandler = null;
		realtimeHandler = null;
		forecastHandler = null;
		// Unlike resetState, this clears seasonStatus, so a later requestSeason would request
		// again.
		seasonStatus = null;
		seasonHandler = null;
		codes = null;
		seasonData = null;
		priceArray = null;
		bottomRefresh = null;
		forecastView = null;
		minuteView = null;
		priceBar = null;
		addButton = null;
		delButton = null;
		gestureDetector = null;
		rootView = null;
		refreshTask = null;
		minuteTask = null;
		refreshTimer = null;
		minuteTimer = null;
		initHandler = null;
		startHandler = null;
		refreshHandler = null;
		clearSelectionHandler = null ;
		minuteData = null;
	}
	
	@Override
	public void onDestroy() {
		Log.d(tag, tag + ":       onDestroy..............stocklist_index=" + stockIndex);
			// Also called from onDestroyView, so the second call finds fields already null;
			// stopRefresh skips null parts.
			releaseResources();
			System.gc();
			super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.d(tag, tag + ":       OnPause..............stocklist_index=" + stockIndex);
			// Leaves fresh, empty timers, so nothing is scheduled while paused.
			resetState();
			if(AppState.userSession != null){
				// stock is set only by loadStock and may still be null. A pending session for this
				// stock is dropped so checkNotification does not show it later.
				if(stock!= null && stock.getCode().equals(AppState.userSession.getCode())){
					System.out.println("............StaticVariable.notifyResultVO--->null");
					AppState.userSession = null;
				}
			}
			super.onPause();
	}
	
	@Override
	public void onResume() {
		Log.d(tag, tag + ":       OnResume..............stocklist_index=" + stockIndex);
			super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		Log.d(tag, tag + ":       onDestroyView............stocklist_index=" + stockIndex);
			releaseResources();
			System.gc();
		super.onDestroyView();
	}
	  
	}
