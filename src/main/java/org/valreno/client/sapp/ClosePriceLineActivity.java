/*
 * Shows a close-price trend chart for the stock that AppState.controller reports as current, with
 * a price bar, an index strip and a date row. Each onResume runs loadData, which resets state,
 * builds a Stock, works out a date range and sends three requests answered on handlers it creates;
 * onPause stops the refresh timer through clearState. The static helpers take the activity as an
 * argument and share one ChartData holding screen measurements, quotes, the visible window, bar
 * width, price range and selection. prepareChartData fills the window, setKIndex maps a touch to a
 * bar, and updateHorizontalLine and updatePriceInfo show that bar.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.cache.ChartMath;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.ui.cpline.CPLineView;
import org.valreno.client.ui.cpline.DateView;
import org.valreno.client.ui.cpline.HorizontalLineView;
import org.valreno.client.ui.cpline.IndexView;
import org.valreno.client.ui.cpline.MoveLineView;
import org.valreno.client.ui.cpline.PriceBar;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.update.ChartDataBuilder;
import org.valreno.client.vo.CurrPriceInfo;
import org.valreno.model.KLineItem;
import org.valreno.model.StockInfo;
import org.valreno.model.StockSnapshot;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.TimeUtil;
import org.valreno.core.util.NumberFormatter;
import org.valreno.core.util.Averages;

public class ClosePriceLineActivity extends Activity
{
    DateView       dateView;

    ImageView      zoomInButton;

    ImageView      zoomOutButton;

    View           horizontalLine;

    IndexView      indexView;

    PriceBar       priceBar;

    CPLineView     cpLineView;

    MoveLineView   moveLineView;

    LinearLayout   indexLayout;

    TextView[]     indexLabels;

    GestureDetector gestureDetector;

    public final static int[] priceColors = new int[] { Color.WHITE,
            Color.YELLOW, 0xFFFF00FD, Color.GREEN };

    public static final int[] maPeriods = AppConstants.maPeriods;
    public static int[] defaultIndexColors = AppConstants.chartFillColors;


    TimerTask            refreshTask;
    Timer refreshTimer;

    String               startDate;

    String               endDate;

    Stock                stock;

    /**
     * The bar list that prepareChartData copies into sharedData.quotes; both it and volumeList
     * must be non-empty before the chart is prepared.
     */
    ArrayList            kDataList;

    private Handler      dataHandler            = null;

    private Handler      quoteHandler            = null;

    private Handler      priceHandler            = null;
    private TitleBar titleBar;
    /**
     * Receives the FundAllSeasonData reply sent in loadData. clearState sets it to null and
     * loadData replaces it, so each load uses a fresh handler.
     */
    private Handler      chartHandler              = null;

    /**
     * Shared with the chart views through getSharedData. It holds the measurements from
     * measureViews, the bar window from prepareChartData and the selection from setKIndex;
     * onDestroy sets it to null.
     */
    ChartData            sharedData             = new ChartData();

    ArrayList            volumeList             = null;
    private boolean      isLoading              = false;
    private StockSnapshot snapshot              = null;
    private String       pendingCode            = "";
    String               period                 = "";
    ArrayList            quoteList              = null;

    private String[]     indicatorNames         = { "VOL", "MACD", "KDJ", "RSI" };

    /**
     * Chooses the history length in loadData's switch; onCreate sets it to 4.
     */
    private int          periodIndex            = -1;

    int                  currentMode            = -1;
    private int          prevMode               = -1;

    /**
     * Contract type of the current stock, passed to NumberFormatter for every price that
     * updatePriceInfo shows.
     */
    int                  contractType           = 0;

    /**
     * These handler and listener objects receive this activity so they can reach its package-level
     * fields and static helpers.
     */
    Handler                       closePriceLineHandler  = new ClosePriceLineHandler(this);

    Handler                       hideHandler            = new PriceLineHideHandler(this);

    Handler                       refreshHandler         = new PriceLineRefreshHandler(this);

    View.OnTouchListener          touchListener          = new PriceLineTouchListener(this);

    /**
     * Only counted and logged in onPause.
     */
    int                           pauseCount             = 0;

    /**
     * Chooses white when the values are equal, red when curr is higher and a green when it is
     * lower; curr 10.5 against last 10.2 gives red.
     */
    static int compareColor(double curr, double last)
    {
        return curr == last ? Color.WHITE : curr > last ? Color.RED
                : 0xFF00CC00;
    }

    /**
     * Turns a touch x coordinate into sharedData.selectedIndex. Integer division by barWidth gives
     * the bar slot, which is added to startIndex less one and then clamped to the last quote. With
     * barWidth 6, x 40 gives slot 6, and with startIndex 100 the selection becomes 105. With no
     * quotes the selection is left unchanged. An x below barWidth with startIndex 0 yields -1,
     * which updateHorizontalLine hides and updatePriceInfo reads as the last bar.
     */
    static void setKIndex(ClosePriceLineActivity activity, int x)
    {
        int index = x / activity.sharedData.barWidth;
        if (activity.sharedData.quotes != null && activity.sharedData.quotes.size() != 0)
        {
            activity.sharedData.selectedIndex = activity.sharedData.startIndex + index - 1;
            if (activity.sharedData.selectedIndex >= activity.sharedData.quotes.size())
            {
                activity.sharedData.selectedIndex = activity.sharedData.quotes.size() - 1;
            }
        }
        Log.d("ClosePriceLineActivity",
                "*********  setKIndex:     mIndex=" + activity.sharedData.selectedIndex + "    index=" + index
                + "    mDataList.size()=" + activity.sharedData.dataCount);
    }

    /**
     * Stops the current load: drops chartHandler, clears the snapshot and quote list, and cancels
     * the timer. A cancelled java.util.Timer cannot schedule again, so the field is set to null
     * and loadData creates a new one.
     */
    private void clearState()
    {
        chartHandler = null;
        this.isLoading = false;
        this.snapshot = null;
        quoteList = null;
        if (refreshTimer != null)
            refreshTimer.cancel();
        refreshTimer = null;
    }

    /**
     * Works out the chart and index heights from the screen size and stores the top and bottom
     * edges of the index layout and the chart view. It reads view heights and positions, which
     * only hold real values after layout, so it must run once the views have been measured.
     */
    static void measureViews(ClosePriceLineActivity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        activity.sharedData.screenWidth = metrics.widthPixels;
        activity.sharedData.screenHeight = metrics.heightPixels;
        Resources resources = activity.getResources();
        // Height taken by fixed rows: 23 dip converted to pixels, plus the title bar, the price
        // bar's current height, the index row, the bottom info row and the bottom menu.
        int fixedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F,
                activity.getResources().getDisplayMetrics())
                + resources.getDimensionPixelSize(R.dimen.titlebar_height) + activity.priceBar.getHeight()
                + resources.getDimensionPixelSize(R.dimen.indexrow_height)
                + resources.getDimensionPixelSize(R.dimen.bottominfo_height)
                + resources.getDimensionPixelSize(R.dimen.bottommenu_height);
        int usedHeight = resources.getDimensionPixelSize(R.dimen.daterow_height) + fixedHeight;
        // The main layout's height is subtracted as well whenever AppState.mainLayout is set;
        // FundActivityGroup clears it in onResume.
        if (AppState.mainLayout != null)
        {
            usedHeight += AppState.mainLayout.getHeight();
        }
        // the remaining height is split 3:1 between the line chart and the index view
        activity.sharedData.chartHeight = (activity.sharedData.screenHeight - usedHeight) * 3 / 4;
        // Example: screen height 800 and used height 300 leave 500 pixels, giving a chart height
        // of 375 and an index height of 125 + 17 = 142.
        activity.sharedData.indexHeight = (activity.sharedData.screenHeight - usedHeight) * 1 / 4 + 17;
        activity.sharedData.indexTop = activity.indexLayout.getTop();
        activity.sharedData.indexBottom = activity.indexLayout.getBottom();
        activity.sharedData.chartTop = activity.cpLineView.getTop();
        activity.sharedData.chartBottom = activity.cpLineView.getBottom();
        Log.d("ClosePriceLineActivity", "mKlineViewHeight=" + activity.sharedData.chartHeight);
        Log.d("ClosePriceLineActivity", "mIndexViewHeight=" + activity.sharedData.indexHeight);
        Log.d("ClosePriceLineActivity", "WholeHeight=" + activity.sharedData.screenHeight);
        Log.d("ClosePriceLineActivity",
                "ClosePriceLineActivity  this.sharedData.mKlineViewHeight=" + activity.sharedData.chartHeight
                + "  this.sharedData.mIndexViewHeight=" + activity.sharedData.indexHeight
                + "   this.sharedData.mScreenHeight=" + activity.sharedData.screenHeight);
    }

    /**
     * Starts a fresh load for the current stock. clearState must run first so the old timer is
     * cancelled before the new one is made, and the handlers are created before the requests whose
     * replies they receive.
     */
    final void loadData()
    {
        clearState();
        refreshTimer = new Timer();
        StockInfo currStock = AppState.controller.getCurrentStock();

        stock = new Stock(currStock.getCode(), currStock.getName());
        contractType = stock.getContractType();
        // Always "day" here, so requestDayData at the end always asks for realtime data and
        // updatePriceInfo uses the previous day's price as its reference.
        period = "day";

        titleBar.setTitle(stock.getName() + "-趋势");
        AppState.bottomMenu.setStock(stock, 0);
        clearIndexViews();

        // The selection is cleared so updatePriceInfo falls back to the last bar and
        // updateHorizontalLine hides the line.
        if (sharedData != null)
        {
            sharedData.stock = stock;
            sharedData.selectedIndex = -1;
        }
        Log.d("ClosePriceLineActivity", "ClosePriceLineActivity          current :"
                + " code=" + stock.getCode()
                + "   type="
                + stock.getMarketType());

        // Posts message 0 to refreshHandler, the same message prepareChartData sends once the
        // chart data is ready.
        refreshHandler.sendEmptyMessage(0);

        dataHandler = new PriceLineDataHandler(this);

        quoteHandler = new PriceLineQuoteHandler(this);

        chartHandler = new PriceLineChartHandler(this);

        ProgressOverlay.showProgress();
        // periodIndex is set to 4 in onCreate, so this normally uses historyDays unchanged. Cases
        // 0–3 take 1/48, 1/16, 1/8 and 1/4 of it, and cases 5 and 6 use fixed day counts.
        int days = AppConstants.historyDays;
        switch (this.periodIndex) {
        case 0:
            days /= 48;
            break;
        case 1:
            days /= 16;
            break;
        case 2:
            days /= 8;
            break;
        case 3:
            days /= 4;
            break;
        case 4:
            days = AppConstants.historyDays;
            break;
        case 5:
            days = 1400;
            break;
        case 6:
            days = 6200;
            break;
        default:
            break;
        }
        // The range runs from days before today up to today; with days 240 the start date is today
        // minus 240 days.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        startDate = TimeUtil.formatDate(calendar);
        endDate = TimeUtil.formatDate(Calendar.getInstance());
        String market = AppState.pendingText;
        String code = stock.getCode();
        String digest = ApiRequest.signRequest(AppState.lastName);
        // Parameter names and values are two parallel rows, matched by position.
        String[][] params = { { "Degist", "DeviceId", "ReqType", "Code", "Market", "StartDate", "EndDate" },
                { digest, AppState.lastName, "FundAllSeasonData", code, market, startDate, endDate } };
        HttpRequester.send(AppConstants.serverUrl, params, chartHandler);
        // Bars for the same market, code, period and range are requested separately and answered
        // on dataHandler.
        ApiRequest.fetchMinuteData(AppState.pendingText, stock.getCode(), period, startDate, endDate, dataHandler);

        requestDayData();
    }

    /**
     * Realtime data is requested only in the day period; its reply goes to quoteHandler.
     */
    final void requestDayData()
    {
        if (period.equalsIgnoreCase("day"))
        {
            ApiRequest.fetchRealtimeData(
                    AppState.pendingText, stock.getCode(), quoteHandler);
        }
    }

    /**
     * Blanks the three price texts and every value view of the price bar so the previous stock's
     * figures are cleared while new data loads.
     */
    private void clearIndexViews()
    {
        priceBar.setPriceTexts("", "", "");
        TextView[] vs = priceBar.getValueViews();
        for (int i = 0; i < vs.length; i++)
        {
            vs[i].setText("");
        }

    }

    /**
     * Shows the horizontal line at the selected bar's newPrice, or hides it when there is no
     * selection; a selection of 0 or more must be a valid index into quotes.
     * ChartMath.valueToPixelY maps the price into the chart height between minPrice and maxPrice,
     * and the view's line offset is subtracted from that y before it becomes the top margin.
     */
    static void updateHorizontalLine(ClosePriceLineActivity activity)
    {
        if (activity.sharedData.selectedIndex >= 0)
        {
            activity.horizontalLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) activity.horizontalLine.getLayoutParams();
            layoutParams.topMargin = ChartMath.valueToPixelY(
                    ((KLineItem) activity.sharedData.quotes.get(activity.sharedData.selectedIndex)).getNewPrice(),
                    activity.sharedData.chartHeight, 0, activity.sharedData.maxPrice,
                    activity.sharedData.minPrice)
                    - ((HorizontalLineView) activity.horizontalLine).getLineOffset();
            activity.horizontalLine.setLayoutParams(layoutParams);
        }
        else
        {
            activity.horizontalLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An index of -1 falls back to the last bar. The dashes stay in place when there is no data.
     */
    static void updatePriceInfo(ClosePriceLineActivity activity)
    {
        Log.d("ClosePriceLineActivity",
                "ClosePriceLineActivity        sharedData.mIndex=" + activity.sharedData.selectedIndex
                + "     sharedData.mKTotalCount=" + activity.sharedData.dataCount);
        int index = activity.sharedData.selectedIndex;
        if (index == -1)
        {
            index = activity.sharedData.dataCount - 1;
        }
        // Six slots in the order date, open, high, low, new price and volume, matching the values
        // array filled below.
        int[] colors = { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW };
        String[] values = { "\u2014", "\u2014", "\u2014", "\u2014", "\u2014", "\u2014" };
        if (activity.sharedData.quotes != null && activity.sharedData.quotes.size() != 0)
        {
            float lastPrice;
            // The reference price decides every colour and the change figures. In the day period
            // it is the last settle price for codes starting with SFIF and the previous day's
            // price otherwise, falling back to the bar's open when that is zero. In other periods
            // it is the previous bar's newPrice, or the bar's own open for the first bar.
            if (activity.period.equals("day"))
            {
                if (activity.stock.getCode().startsWith("SFIF"))
                {
                    lastPrice = ((KLineItem) activity.sharedData.quotes.get(index)).getLastSettlePrice();
                }
                else
                {
                    lastPrice = ((KLineItem) activity.sharedData.quotes.get(index)).getLastDayPrice();
                }
                if (lastPrice == 0.0F)
                {
                    lastPrice = ((KLineItem) activity.sharedData.quotes.get(index)).getBeginPrice();
                }
            }
            else if (index - 1 >= 0)
            {
                lastPrice = ((KLineItem) activity.sharedData.quotes.get(index - 1)).getNewPrice();
            }
            else
            {
                lastPrice = ((KLineItem) activity.sharedData.quotes.get(index)).getBeginPrice();
            }
            KLineItem kData = (KLineItem) activity.sharedData.quotes.get(index);
            // Keeps the first ten characters of the date and removes the hyphens.
            values[0] = kData.getDate().substring(0, 10).replace("-", "");
            values[1] = NumberFormatter.format(kData.getBeginPrice(), activity.contractType);
            values[2] = NumberFormatter.format(kData.getMaxPrice(), activity.contractType);
            values[3] = NumberFormatter.format(kData.getMinPrice(), activity.contractType);
            values[4] = NumberFormatter.format(kData.getNewPrice(), activity.contractType);
            // The volume's size is judged by the digit count of its integer part. Under eight
            // digits it is divided by 10000 and shown with one decimal and a unit suffix, so
            // 1234567 becomes 123.5; from eight digits up it is divided by 1E08, so 250000000
            // becomes 2.5 before formatting.
            String volumeText = String.valueOf((int) kData.getVolume());
            Log.d("ClosePriceLineActivity",
                    "s=" + volumeText + " " + kData.getVolume() + "   " + (int) kData.getVolume());
            if (volumeText.length() <= 0)
            {
                values[5] = "\u2014";
            }
            else if (volumeText.length() < 8)
            {
                values[5] = NumberFormatter.format(kData.getVolume() / 10000.0, 1) + "\u4e07";
            }
            else
            {
                values[5] = NumberFormatter.format(kData.getVolume() / 1E08) + "\u4ebf";
            }
            colors[0] = Color.WHITE;
            colors[1] = compareColor(kData.getBeginPrice(), lastPrice);
            colors[2] = compareColor(kData.getMaxPrice(), lastPrice);
            colors[3] = compareColor(kData.getMinPrice(), lastPrice);
            colors[4] = compareColor(kData.getNewPrice(), lastPrice);
            colors[5] = Color.YELLOW;
            // The current price, its colour, change and change percent go to the price bar's own
            // handler in a Bundle under the key CurrPriceInfoVO, while the six values and colours
            // are set on the bar directly.
            CurrPriceInfo priceInfo = new CurrPriceInfo();
            priceInfo.setStock(activity.stock);
            priceInfo.setPrice(kData.getNewPrice());
            priceInfo.setColor(compareColor(kData.getNewPrice(), lastPrice));
            Log.d("ClosePriceLineActivity", "ClosePriceLineActivity        " + kData.getNewPrice() + "          " + lastPrice);
            priceInfo.setChange(Averages.change(kData.getNewPrice(), lastPrice));
            priceInfo.setChangePercent(Averages.changeRate(kData.getNewPrice(), lastPrice));
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CurrPriceInfoVO", priceInfo);
            message.setData(bundle);
            activity.priceBar.setValues(values, colors);
            activity.priceBar.handler.sendMessage(message);
        }
    }

    /**
     * Fills the visible window of sharedData from kDataList, but only when both kDataList and
     * volumeList hold data. It uses the screenWidth stored by measureViews and the current
     * barWidth.
     */
    static void prepareChartData(ClosePriceLineActivity activity)
    {
        if (activity.kDataList != null && activity.kDataList.size() != 0
                && activity.volumeList != null && activity.volumeList.size() != 0)
        {
            activity.sharedData.leftOffset = 0;
            activity.sharedData.quotes = activity.kDataList;
            activity.sharedData.dataCount = activity.kDataList.size();
            // Example: screen width 720, an empty width of 60 and bar width 6 give 110 visible
            // bars; with 300 bars startIndex becomes 190, so the window ends at the newest bar.
            // With fewer bars than fit, visibleCount is cut to the bar count and startIndex is 0.
            activity.sharedData.visibleCount = (activity.sharedData.screenWidth
                    - (int) activity.getResources().getDimension(R.dimen.kline_empty_width))
                    / activity.sharedData.barWidth;
            Log.d("ClosePriceLineActivity", "mKTotalCount=" + activity.sharedData.dataCount
                    + "    mVisibleKNum=" + activity.sharedData.visibleCount);
            if (activity.sharedData.visibleCount > activity.sharedData.dataCount)
            {
                activity.sharedData.visibleCount = activity.sharedData.dataCount;
            }
            activity.sharedData.startIndex = Math.max(0,
                    activity.sharedData.quotes.size() - activity.sharedData.visibleCount);
            // ChartDataBuilder works from startIndex and supplies the price range, the highest
            // volume and the moving-average values stored for the views.
            ChartDataBuilder calculator = new ChartDataBuilder(activity.stock, activity.kDataList, null,
                    activity.sharedData.startIndex, false);
            calculator.build();
            activity.sharedData.maxPrice = calculator.getMaxPrice();
            activity.sharedData.minPrice = calculator.getMinPrice();
            activity.sharedData.maxVolume = calculator.getMaxVolume();
            activity.sharedData.maValues = calculator.getMaValues();
            // ready is set only after the range and averages are stored; leftOffset then becomes
            // half a bar less one, for example 2 for bar width 6.
            activity.sharedData.ready = true;
            activity.sharedData.leftOffset = activity.sharedData.barWidth / 2 - 1;
            Log.d("ClosePriceLineActivity", "**********" + activity.sharedData.startIndex + "   "
                    + activity.sharedData.quotes.size() + "   " + activity.sharedData.visibleCount);
            activity.refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Replaces any pending refresh with one PriceLineRefreshTask run 10 seconds later, since
     * java.util.Timer delays are in milliseconds. Nothing is scheduled while refreshTimer is null,
     * as it is after clearState, so no refresh runs between onPause and the next loadData.
     */
    static void restartRefreshTimer(ClosePriceLineActivity activity)
    {
        if (activity.refreshTask != null)
        {
            activity.refreshTask.cancel();
        }
        if (activity.refreshTimer != null)
        {
            activity.refreshTask = new PriceLineRefreshTask(activity);
            activity.refreshTimer.schedule(activity.refreshTask, 10000L);
        }
    }

    public final ChartData getSharedData()
    {
        return sharedData;
    }

    /**
     * Narrows bars by 2 down to a floor of 2 and returns true only when the width changed. The
     * zoom-in button is enabled again first, even when there are no quotes; the selection is
     * cleared, and reaching width 2 disables zoom-out, so a call at width 4 gives 2 and disables
     * it.
     */
    protected final boolean zoomOut() {
        zoomInButton.setEnabled(true);
        if (sharedData.quotes == null || sharedData.quotes.size() == 0)
            return false;
        sharedData.selectedIndex = -1;

        if (sharedData.barWidth > 2) {

            sharedData.barWidth = sharedData.barWidth - 2;

            if (sharedData.barWidth <= 2) {
                zoomOutButton.setEnabled(false);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of zoomOut: widens bars by 2 up to a ceiling of 14, enables zoom-out first, clears
     * the selection and disables zoom-in on reaching 14, so a call at width 12 gives 14.
     */
    protected final boolean zoomIn() {
        zoomOutButton.setEnabled(true);
        if (sharedData.quotes == null || sharedData.quotes.size() == 0)
            return false;
        sharedData.selectedIndex = -1;

        if (sharedData.barWidth < 14) {

            sharedData.barWidth = sharedData.barWidth + 2;

            if (sharedData.barWidth >= 14) {
                zoomInButton.setEnabled(false);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cpline_page);

        gestureDetector = new GestureDetector(this, new PriceLineGestureListener(this));

        // Selects the default history length used by loadData and the starting display mode.
        periodIndex = 4;
        currentMode = 0;
        prevMode = 0;

        priceBar = (PriceBar) findViewById(R.id.PriceBar);

        priceBar.setOnClickListener(new ClosePriceClickListener(this));


        cpLineView = (CPLineView) findViewById(R.id.cplineview);
        indexView = (IndexView) findViewById(R.id.indexview);
        indexLabels = new TextView[]
        { (TextView) findViewById(R.id.index0), (TextView) findViewById(R.id.index1),
                (TextView) findViewById(R.id.index2), (TextView) findViewById(R.id.index3) };

        indexView.setLabels(indexLabels);

        cpLineView.setOnTouchListener(touchListener);

        moveLineView = (MoveLineView) findViewById(R.id.moveline);

        horizontalLine = findViewById(R.id.horizontalline);

        dateView = (DateView) findViewById(R.id.dateview);

        Button btnRefresh = (Button) this.findViewById(R.id.btn_refresh);

        btnRefresh.setOnClickListener(new ClosePriceLineClickListener(this));

        indexLayout = (LinearLayout) this.findViewById(R.id.indexview_layout);

        // The title bar is shared through AppState; this screen installs its own next and previous
        // stock listeners on it.
        titleBar = AppState.titleBar;

        titleBar.setJumpDownListener(new PriceLineNextStockClickListener(this));
        titleBar.setJumpUpListener(new PriceLinePrevStockClickListener(this));

        zoomInButton = (ImageView) findViewById(R.id.zoomIn);

        zoomOutButton = (ImageView) findViewById(R.id.zoomOut);

        zoomInButton.setOnClickListener(new PriceLineZoomInClickListener(this));
        zoomOutButton.setOnClickListener(new PriceLineZoomOutClickListener(this));


        Log.d("ClosePriceLineActivity", "intial view");
        AppState.titleBar.setPage(RequestKeys.ggqsKey);
        // Hides the view another screen left in AppState.currentView and shows the bottom menu,
        // which loadData then points at this stock.
        if (AppState.currentView != null) {
            AppState.currentView.setVisibility(View.GONE);
        }
        AppState.bottomMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy()
    {
        // Drops the quote list and the shared ChartData before asking the runtime to collect
        // garbage.
        this.sharedData.quotes = null;
        this.sharedData = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        Log.d("ClosePriceLineActivity",
                "ClosePriceLineActivity:       OnPause_count=" + pauseCount);
        pauseCount++;
        // clearState cancels the refresh timer so no refresh tasks run while the screen is paused.
        clearState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // When AppState.userSession is set, marks the app running and loads ViewPagerActivity into
        // the content layout through the parent; the cast requires this activity to be hosted in
        // an ActivityGroup.
        if (AppState.userSession != null) {
            AppState.isRunning = true;
            ActivityNavigator.navigate(ViewPagerActivity.class,
                    RequestKeys.hxfyKey,
                    AppState.contentLayout, (ActivityGroup) this.getParent(), null);
        }
        super.onResume();

        // Every resume reloads from scratch, reading AppState.controller's current stock again, so
        // a change of stock shows on return.
        loadData();
    }
}
