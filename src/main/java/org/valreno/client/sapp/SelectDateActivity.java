/*
 * Shows a day-bar chart for the controller's current stock and lets the user pick a trading day,
 * mirrored in year, month and day fields. onResume builds the stock context, creates fresh
 * handlers and requests day history plus a realtime quote. After markDataLoaded,
 * mergeQuoteAndProcess folds the quote into the day list and processData fits the bars to the
 * screen in sharedData before signalling chartHandler. Zoom methods step the bar width by 2
 * between 2 and 14. requestDateData sends a forecast request for queryDate, choosing the call by
 * market type and code.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.core.stock.Stock;
import org.valreno.core.util.TimeUtil;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.ui.mline.SelectDateView;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.update.ChartDataBuilder;
import org.valreno.model.StockQuote;
import org.valreno.model.StockInfo;
import org.valreno.model.KLineItem;

public class SelectDateActivity extends Activity {
	public static final int colors[] = new int[] { 0xffffffff, 0xffffff00,
			0xffff00fd, 0xff00ff00 };

	public static final int maPeriods[] = AppConstants.maPeriods;
	public static int chartColors[] = AppConstants.chartFillColors;

	/**
	 * byDayList holds KLineItem day records and quoteList holds StockQuote objects; only element 0
	 * of quoteList is read. All are raw lists, so every read casts.
	 */
	ArrayList minuteList = null, quoteList, byDayList;
	private Handler quoteHandler, dayHandler;
	/**
	 * Created once in the constructor and exposed publicly, so every piece of code given this
	 * activity reads and writes the same chart geometry, price range and selection.
	 */
	public ChartData sharedData;

	private LinearLayout selectPart;
	private TitleBar titleBar;
	SelectDateView chartView;
	ImageView zoomInButton, zoomOutButton;
	/**
	 * Index 0 is year, 1 month and 2 day, matching the 4/2/rest split in showSelectedDate.
	 */
	EditText[] dateFields;
	Stock stockContext;
	/**
	 * Usually one code; requestDateData widens it to two for codes starting with SFIF.
	 */
	String stockCodes[];

	/**
	 * Handlers stay null here; onResume creates them, so no request can be answered before the
	 * activity resumes.
	 */
	public SelectDateActivity() {
		quoteHandler = null;
		dayHandler = null;
		sharedData = new ChartData();
		forecastHandler = null;
		forecastList = null;
	}

	Handler forecastHandler = null;
	ArrayList forecastList = null;

	/**
	 * Only wires views and listeners, each given this activity. Data loading is left to onResume,
	 * which runs on every return to the page.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectdate_page);
		// The title bar and bottom menu come from AppState rather than this layout, so they are
		// shared with the hosting screens.
		AppState.titleBar.setPage(RequestKeys.xzrqKey);
		AppState.titleBar.setVisibility(View.VISIBLE);
		AppState.bottomMenu.setVisibility(View.VISIBLE);
		if (AppState.currentView != null) {
			AppState.currentView.setVisibility(View.GONE);
		}
		selectPart = (LinearLayout) findViewById(R.id.select_part);
		Button okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new OkClickListener(this));
		dateFields = new EditText[3];
		dateFields[0] = (EditText) findViewById(R.id.year_et);
		dateFields[1] = (EditText) findViewById(R.id.month_et);
		dateFields[2] = (EditText) findViewById(R.id.day_et);
		chartView = (SelectDateView) findViewById(R.id.kview);
		AppState.bottomMenu.setVisibility(View.VISIBLE);

		titleBar = AppState.titleBar;
		titleBar.setJumpDownListener(new TitleLeftListener(this));
		titleBar.setJumpUpListener(new TitleRightListener(this));
		zoomInButton = (ImageView) findViewById(R.id.zoomIn);
		zoomOutButton = (ImageView) findViewById(R.id.zoomOut);

		zoomInButton.setOnClickListener(new SelectDateZoomInClickListener(this));
		zoomOutButton.setOnClickListener(new SelectDateZoomOutClickListener(this));
		Log.d("SelectDateActivity", "SelectDateActivity:         intial view");
	}

	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d("SelectDateActivity", "SelectDateActivity:       OnPause........");
		System.gc();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// getParent is cast to ActivityGroup, so this activity must be hosted inside one or the
		// cast throws.
		SelfStockUtil
				.checkAuth(((ActivityGroup) getParent()), "SelectDateActivity");
		super.onResume();
		// Rebuilt on every resume because onStop clears stockContext.
		StockInfo stockInfo = AppState.controller.getCurrentStock();
		stockContext = new Stock(stockInfo.getCode(), stockInfo.getName());
		Log.d("SelectDateActivity", "init_about_stock:                   index="
				+ AppState.controller.getStockIndex());
		Log.d("SelectDateActivity", "init_about_stock:                   stock="
				+ stockContext.getCode());
		stockCodes = new String[] { stockContext.getCode() };
		titleBar.setTitle(stockContext.getName() + "-复盘");
		// A selectedIndex of -1 means no selection, which makes processData select the newest
		// record.
		if (sharedData != null) {
			sharedData.stock = stockContext;
			sharedData.selectedIndex = -1;
		}
		Log.d("SelectDateActivity", "SelectDateActivitycurrent : code="
				+ stockContext.getCode() + "   type=" + stockContext.getMarketType());
		// New handlers each time because onStop nulls them.
		dayHandler = new StockDataCallback(this);
		quoteHandler = new QuoteCallback(this);
		dataHandler = new SelectDateMinuteHandler(this);
		forecastHandler = new PositionDataHandler(this);
		ProgressOverlay.showProgress();
		ProgressOverlay.showProgress();
		// The request spans from historyDays days before now up to today, both formatted by
		// TimeUtil and sent with the "day" period.
		int days = AppConstants.historyDays;
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, days * (-1));
		String lastYear = TimeUtil.formatDate(now);
		now = Calendar.getInstance();
		String nowString = TimeUtil.formatDate(now);
		// loading stock day data
		ApiRequest.fetchMinuteData(AppState.pendingText, stockContext.getCode(),
				"day", lastYear, nowString, dayHandler);
		ApiRequest.fetchRealtimeData(AppState.pendingText, stockContext.getCode(),
				quoteHandler);
		Log.d("SelectDateActivity", "start thread ok!");
	}

	@Override
	protected void onStop() {
		Log.d("SelectDateActivity", "onStop.......................");
		// Drops data and handler references; onResume must run again before any method that reads
		// stockContext.
		dataHandler = null;
		minuteList = null;
		stockContext = null;
		dayHandler = null;
		quoteHandler = null;
		forecastHandler = null;
		forecastList = null;
		byDayList = null;
		super.onStop();
		System.gc();
	}

	public Handler chartHandler = new SelectDateChartRefreshHandler(this);

	/**
	 * Returns without change on a null or empty day list. visibleCount is (screenWidth - 20) /
	 * barWidth in integer division, capped at dataCount, and startIndex ends the window at the
	 * last record. Example: width 480 and barWidth 6 give 460 / 6 = 76 bars; with 200 records
	 * startIndex is 124, and with 50 records visibleCount becomes 50 and startIndex 0.
	 */
	final void processData() {
		if ((byDayList == null) || (byDayList.size() == 0)) {
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sharedData.screenWidth = dm.widthPixels;
		sharedData.screenHeight = dm.heightPixels;
		sharedData.quotes = byDayList;
		sharedData.dataCount = byDayList.size();
		sharedData.visibleCount = (sharedData.screenWidth - 20)
				/ sharedData.barWidth;
		if (sharedData.visibleCount > sharedData.dataCount) {
			sharedData.visibleCount = sharedData.dataCount;
		}
		sharedData.startIndex = sharedData.quotes.size()
				- sharedData.visibleCount;
		Log.d("SelectDateActivity", "process_data() :       "
				+ sharedData.startIndex + "      " + sharedData.quotes.size()
				+ "     " + sharedData.visibleCount + "    " + sharedData.barWidth);
		ChartDataBuilder dataBuilder = new ChartDataBuilder(stockContext,
				byDayList, null, sharedData.startIndex, true);
		dataBuilder.build();
		sharedData.minPrice = dataBuilder.getMinPrice();
		sharedData.maxPrice = dataBuilder.getMaxPrice();
		sharedData.maxVolume = dataBuilder.getMaxVolume();
		sharedData.maValues = dataBuilder.getMaValues();
		// Half a bar less one pixel, e.g. barWidth 6 gives 2.
		sharedData.leftOffset = sharedData.barWidth / 2 - 1;
		Log.d("SelectDateActivity", "**********" + sharedData.startIndex + "   "
				+ sharedData.quotes.size() + "   " + sharedData.visibleCount);
		if (sharedData.selectedIndex == -1) {
			sharedData.selectedIndex = sharedData.quotes.size() - 1;
		}
		// Redraw is requested through chartHandler with what = 0 rather than done here.
		chartHandler.sendEmptyMessage(0);

	}

	/**
	 * Zoom in is re-enabled first, even with no data. The bar width drops by 2 only while above 2,
	 * and true is returned only when it changed; e.g. 4 becomes 2, disables zoom out, and the next
	 * call returns false.
	 */
	protected final boolean zoomOut() {
		zoomInButton.setEnabled(true);
		if ((sharedData.quotes == null) || (sharedData.quotes.size() == 0)) {
			return false;
		}
		sharedData.selectedIndex = -1;
		if (sharedData.barWidth > 2) {
			sharedData.barWidth -= 2;
		} else {
			return false;
		}
		if (sharedData.barWidth <= 2) {
			zoomOutButton.setEnabled(false);
		}
		return true;
	}

	/**
	 * Mirror of zoomOut: 12 becomes 14, disabling zoom in, and any width of 14 or more returns
	 * false without change. The selection is cleared whenever data exists.
	 */
	protected final boolean zoomIn() {
		zoomOutButton.setEnabled(true);
		if ((sharedData.quotes == null) || (sharedData.quotes.size() == 0)) {
			return false;
		}
		sharedData.selectedIndex = -1;
		if (sharedData.barWidth < 14) {
			sharedData.barWidth += 2;
		} else {
			return false;
		}
		if (sharedData.barWidth >= 14) {
			zoomInButton.setEnabled(false);
		}
		return true;
	}

	// Selects the record whose date (yyyyMMdd) matches the given one
	boolean findDateIndex(String date) {
		// Dashes are removed from each record's date and its first 8 characters compared, so the
		// argument must be YYYYMMDD with no separators. The first match wins; with no match
		// selectedIndex keeps its old value. quotes must not be null.
		boolean found = false;
		for (int index = 0; index < sharedData.quotes.size(); index++) {
			if (date.equals(((KLineItem) sharedData.quotes.get(index)).getDate()
					.replace("-", "").substring(0, 8))) {
				found = true;
				sharedData.selectedIndex = index;
				break;
			}
		}
		return found;
	}

	void showSelectedDate() {
		Log.d("SelectDateActivity", "SelectDateActivity        sharedData.mIndex="
				+ sharedData.selectedIndex);
		// A cleared selection falls back to the last record. The date's first 10 characters, minus
		// dashes, are split as 4 year, 2 month and the rest day.
		int index = sharedData.selectedIndex;
		if (index == -1) {
			index = sharedData.dataCount - 1;
		}
		if ((sharedData.quotes != null) && (sharedData.quotes.size() != 0)) {
			if (index - 1 >= 0) {
				((KLineItem) sharedData.quotes.get(index - 1)).getNewPrice();
			} else {
				((KLineItem) sharedData.quotes.get(index)).getLastDayPrice();
			}
			stockContext.getMarketType();
			String date = ((KLineItem) sharedData.quotes.get(index)).getDate()
					.substring(0, 10).replace("-", "");
			dateFields[0].setText(date.substring(0, 4));
			dateFields[1].setText(date.substring(4, 6));
			dateFields[2].setText(date.substring(6));
		}
	}

	/**
	 * Sets the flag that mergeQuoteAndProcess polls.
	 */
	void markDataLoaded() {
		dataLoaded = true;
	}

	// Waits up to 20 seconds for the day data, then merges today's quote into it
	void mergeQuoteAndProcess() {
		// Runs only when quoteList has a non-null first element. It polls dataLoaded once a second
		// on the calling thread and gives up silently after 20 tries. Once loaded, the quote is
		// merged only if its new price differs from lowerBound and byDayList exists; processData
		// runs either way.
		if ((quoteList != null) && (quoteList.size() != 0)
				&& (quoteList.get(0) != null)) {
			int attempt = 0;
			while (++attempt <= 20) {
				if (!dataLoaded) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				if ((quoteList != null)
						&& (quoteList.size() != 0)
						&& (((StockQuote) quoteList.get(0)).toKLineItem().getNewPrice() != AppConstants.lowerBound)
						&& (byDayList != null)) {
					if (byDayList.size() != 0) {
						KLineItem lastRecord = (KLineItem) byDayList.get(byDayList.size() - 1);
						KLineItem todayRecord = ((StockQuote) quoteList.get(0)).toKLineItem();
						// Same trading day: replace the last record
						if (lastRecord.getDate().substring(0, 10).replace("-", "")
								.equals(todayRecord.getDate().substring(0, 10).replace("-", ""))) {
							byDayList.remove(byDayList.size() - 1);
							byDayList.add(todayRecord);
						} else {
							byDayList.add(todayRecord);
						}
					} else {
						KLineItem todayRecord = ((StockQuote) quoteList.get(0)).toKLineItem();
						byDayList.add(todayRecord);
					}
				}
				// Cleared so processData selects the newest bar, which may be the quote just
				// merged.
				sharedData.selectedIndex = -1;
				processData();
				return;
			}
		}
	}

	// Market type 2 closes after 15:15, type 3 after 15:01
	boolean isMarketClosed() {
		// Any type other than 2 or 3 counts as closed. Type 3 starts from closed in the else
		// branch and is reopened up to 15:01 inclusive. Only hour and minute are compared, so at
		// 15:10 type 2 is open and type 3 closed.
		boolean closed;
		if (stockContext.getMarketType() == 2) {
			Calendar now = Calendar.getInstance();
			if ((now.get(Calendar.HOUR_OF_DAY) < 15)
					|| ((now.get(Calendar.HOUR_OF_DAY) == 15) && (now.get(Calendar.MINUTE) <= 15))) {
				closed = false;
			} else {
				closed = true;
			}
		} else {
			closed = true;
		}
		if (stockContext.getMarketType() == 3) {
			Calendar now = Calendar.getInstance();
			if ((now.get(Calendar.HOUR_OF_DAY) < 15)
					|| ((now.get(Calendar.HOUR_OF_DAY) == 15) && (now.get(Calendar.MINUTE) <= 1))) {
				closed = false;
			}
		}
		return closed;
	}

	void requestDateData() {
		// Results go to forecastHandler, created in onResume. For market type 2 a code with
		// neither prefix sends no request. Among other types, the two listed codes use the IF call
		// and the rest the plain one.
		String date = queryDate;
		if (stockContext.getMarketType() == 2) {
			if (stockContext.getCode().startsWith("SFIF")) {
				// The stock code and the default index code are joined with "--" into one request
				// key.
				ApiRequest.fetchIFForecast(AppState.pendingText,
						stockContext.getCode() + "--" + AppConstants.defaultIndexCode,
						date, forecastHandler);
				stockCodes = new String[] { stockContext.getCode(),
						AppConstants.defaultIndexCode };
			}
			if (stockContext.getCode().startsWith("SFTF")) {
				ApiRequest.fetchIFForecast(AppState.pendingText,
						stockContext.getCode(), date, forecastHandler);
				stockCodes = new String[] { stockContext.getCode() };
			}
		} else if (!stockContext.getCode().equalsIgnoreCase("SZ399300")
				&& !stockContext.getCode().equalsIgnoreCase("SH000300")) {
			ApiRequest.fetchForecast(AppState.pendingText,
					stockContext.getCode(), date, forecastHandler);
		} else {
			ApiRequest.fetchIFForecast(AppState.pendingText,
					stockContext.getCode(), date, forecastHandler);
		}
	}

	Handler dataHandler = null;

	/**
	 * Both are built at field initialisation with this activity, so unlike dataHandler they
	 * survive onStop.
	 */
	Handler processHandler = new ProcessDataHandler(this);
	Handler loadHandler = new DateLoadHandler(this);
	/**
	 * Date sent by requestDateData; starts empty.
	 */
	String queryDate = "";
	boolean dataLoaded = false;
}
