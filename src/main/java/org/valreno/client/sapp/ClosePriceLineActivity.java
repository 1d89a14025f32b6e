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

import org.valreno.client.cache.ChartCoords;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.RequestSender;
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
import org.valreno.client.update.ChartRangeCalculator;
import org.valreno.client.vo.CurrPriceInfoVO;
import org.valreno.core.model.KLineData;
import org.valreno.model.StockInfo;
import org.valreno.model.StockSnapshot;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.DateUtil;
import org.valreno.core.util.NumberFormatter;
import org.valreno.core.util.PriceCalc;

/**
 * Shows the closing-price line chart for the current stock, with a price bar, an index view below
 * it, zoom buttons and a horizontal line at the selected bar. All data is reloaded on every
 * resume.
 */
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

    GestureDetector gestureDetector;

    public final static int[] priceColors = new int[] { Color.WHITE,
            Color.YELLOW, 0xFFFF00FD, Color.GREEN };

    public static final int[] defaultColors = AppConstants.maPeriods;
    public static int[] indexNames = AppConstants.chartFillColors;


    TimerTask            refreshTask;
    Timer refreshTimer;

    String               startDate;

    String               endDate;

    Stock                stock;

    ArrayList            kDataList;

    private Handler      dataHandler            = null;

    private Handler      quoteHandler            = null;

    private Handler      priceHandler            = null;
    private TitleBar titleBar;
    private Handler      chartHandler              = null;

    ChartData            sharedData             = new ChartData();

    ArrayList            volumeList             = null;
    private boolean      isLoading              = false;
    private StockSnapshot snapshot              = null;
    private String       pendingCode            = "";
    String               period                 = "";
    ArrayList            quoteList              = null;

    private String[]     indicatorNames         = { "VOL", "MACD", "KDJ", "RSI" };

    private int          periodIndex            = -1;

    int                  currentMode            = -1;
    private int          prevMode               = -1;

    int                  contractType           = 0;

    Handler                       closePriceLineHandler  = new ClosePriceLineHandler(this);

    Handler                       hideHandler            = new PriceLineHideHandler(this);

    Handler                       refreshHandler         = new PriceLineRefreshHandler(this);

    View.OnTouchListener          touchListener          = new PriceLineTouchListener(this);

    int                           pauseCount             = 0;

    /**
     * Rising values show red, falling values show green (0xFF00CC00) and equal values show white.
     */
    static int compareColor(double curr, double last)
    {
        return curr == last ? Color.WHITE : curr > last ? Color.RED
                : 0xFF00CC00;
    }

    /**
     * Maps a touch x-coordinate to a bar index. For example, with kWidth 6, x 35 and startIndex
     * 100, the selection is 100 + 5 - 1 = 104. The result is clamped only at the top. With
     * startIndex 0 and x below kWidth the result is -1, which the other methods treat as "no
     * selection". kWidth must be non-zero.
     */
    static void setKIndex(ClosePriceLineActivity activity, int x)
    {
        int index = x / activity.sharedData.kWidth;
        if (activity.sharedData.kDataList != null && activity.sharedData.kDataList.size() != 0)
        {
            activity.sharedData.selectedIndex = activity.sharedData.startIndex + index - 1;
            if (activity.sharedData.selectedIndex >= activity.sharedData.kDataList.size())
            {
                activity.sharedData.selectedIndex = activity.sharedData.kDataList.size() - 1;
            }
        }
        Log.d("ClosePriceLineActivity",
                "*********  setKIndex:     mIndex=" + activity.sharedData.selectedIndex + "    index=" + index
                + "    mDataList.size()=" + activity.sharedData.kDataList.size());
    }

    /**
     * Called from loadData and onPause. Dropping chartHandler means a reply that arrives later
     * finds no handler on the activity.
     */
    private void clearState()
    {
        chartHandler = null;
        this.isLoading = false;
        this.snapshot = null;
        quoteList = null;
    }

    /**
     * Reads view heights and tops, so it gives usable values only after layout has run; before
     * that they are 0.
     */
    static void measureViews(ClosePriceLineActivity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        activity.sharedData.screenWidth = metrics.widthPixels;
        activity.sharedData.screenHeight = metrics.heightPixels;
        Resources resources = activity.getResources();
        int fixedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F,
                activity.getResources().getDisplayMetrics())
                + resources.getDimensionPixelSize(R.dimen.titlebar_height) + activity.priceBar.getHeight()
                + resources.getDimensionPixelSize(R.dimen.indexrow_height)
                + resources.getDimensionPixelSize(R.dimen.bottominfo_height)
                + resources.getDimensionPixelSize(R.dimen.bottommenu_height);
        int usedHeight = resources.getDimensionPixelSize(R.dimen.daterow_height) + fixedHeight;
        // The shared main layout is subtracted only while it is set.
        if (AppState.mainLayout != null)
        {
            usedHeight += AppState.mainLayout.getHeight();
        }
        // the remaining height is split 3:1 between the line chart and the index view
        activity.sharedData.klineViewHeight = (activity.sharedData.screenHeight - usedHeight) * 3 / 4;
        // For example, a screen height of 1280 and usedHeight of 480 leave 800 pixels. The line
        // chart gets 600 and the index view gets 200 + 17 = 217.
        activity.sharedData.indexViewHeight = (activity.sharedData.screenHeight - usedHeight) * 1 / 4 + 17;
        activity.sharedData.indexTop = activity.indexLayout.getTop();
        activity.sharedData.indexBottom = activity.indexLayout.getBottom();
        activity.sharedData.chartTop = activity.cpLineView.getTop();
        activity.sharedData.chartBottom = activity.cpLineView.getBottom();
        Log.d("ClosePriceLineActivity", "mKlineViewHeight=" + activity.sharedData.klineViewHeight);
        Log.d("ClosePriceLineActivity", "mIndexViewHeight=" + activity.sharedData.indexViewHeight);
        Log.d("ClosePriceLineActivity", "WholeHeight=" + activity.sharedData.screenHeight);
        Log.d("ClosePriceLineActivity",
                "ClosePriceLineActivity  this.sharedData.mKlineViewHeight=" + activity.sharedData.klineViewHeight
                + "  this.sharedData.mIndexViewHeight=" + activity.sharedData.indexViewHeight
                + "   this.sharedData.mScreenHeight=" + activity.sharedData.screenHeight);
    }

    /**
     * The handlers must be created before the requests that take them. The shared selection is
     * reset to -1 so the price bar shows the last bar until the user touches the chart.
     */
    final void loadData()
    {
        clearState();
        StockInfo currStock = AppState.controller.getCurrentStock();

        stock = new Stock(currStock.getCode(), currStock.getName());
        contractType = stock.getContractType();
        // The period is always "day" here, so requestDayData always asks for realtime data.
        period = "day";

        titleBar.setTitle(stock.getName() + "-趋势");
        AppState.bottomMenu.setStock(stock, 0);
        clearIndexViews();

        if (sharedData != null)
        {
            sharedData.stock = stock;
            sharedData.selectedIndex = -1;
        }
        Log.d("ClosePriceLineActivity", "ClosePriceLineActivity          current :"
                + " code=" + stock.getCode()
                + "   type="
                + stock.getMarketType());

        // Redraws at once so the previous stock's chart is not shown while loading.
        refreshHandler.sendEmptyMessage(0);

        dataHandler = new PriceLineDataHandler(this);

        quoteHandler = new PriceLineQuoteHandler(this);

        chartHandler = new PriceLineChartHandler(this);

        ProgressOverlay.showProgress();
        String market = AppState.pendingText;
        String code = stock.getCode();
        String digest = ApiRequest.getDigest(AppState.deviceId);
        // The first row holds parameter names and the second holds their values, matched by
        // position.
        String[][] params = { { "Degist", "DeviceId", "ReqType", "Code", "Market", "StartDate", "EndDate" },
                { digest, AppState.deviceId, "FundAllSeasonData", code, market, startDate, endDate } };
        RequestSender.send(AppConstants.serverUrl, params, chartHandler);

        // periodIndex is set to 4 in onCreate, so this normally uses dialogWidth unchanged. Cases
        // 0–3 take 1/48, 1/16, 1/8 and 1/4 of it, and cases 5 and 6 use fixed day counts.
        int days = AppConstants.dialogWidth;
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
            days = AppConstants.dialogWidth;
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
        // The range runs from today minus the chosen number of days up to today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        startDate = DateUtil.format(calendar);
        endDate = DateUtil.format(Calendar.getInstance());
        ApiRequest.fetchKLineData(AppState.pendingText, stock.getCode(), period, startDate, endDate, dataHandler);

        requestDayData();
    }

    /**
     * Realtime quotes apply only to the daily period.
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
     * Blanks the price bar so values from the previous stock do not stay visible during loading.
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
     * A selectedIndex of 0 or more places the line at that bar's close price. Subtracting the
     * view's line offset keeps the drawn line on the price rather than the view's top edge. A
     * selectedIndex of -1 hides the line.
     */
    static void updateHorizontalLine(ClosePriceLineActivity activity)
    {
        if (activity.sharedData.selectedIndex >= 0)
        {
            activity.horizontalLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) activity.horizontalLine.getLayoutParams();
            layoutParams.topMargin = ChartCoords.priceToY(
                    ((KLineData) activity.sharedData.kDataList.get(activity.sharedData.selectedIndex)).getClose(),
                    activity.sharedData.klineViewHeight, 0, activity.sharedData.maxPrice,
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
     * An index of -1 falls back to the last bar. The colours -1 and -256 are Color.WHITE and
     * Color.YELLOW. The dashes stay in place when there is no data.
     */
    static void updatePriceInfo(ClosePriceLineActivity activity)
    {
        Log.d("ClosePriceLineActivity",
                "ClosePriceLineActivity        sharedData.mIndex=" + activity.sharedData.selectedIndex
                + "     sharedData.mKTotalCount=" + activity.sharedData.kTotalCount);
        int index = activity.sharedData.selectedIndex;
        if (index == -1)
        {
            index = activity.sharedData.kTotalCount - 1;
        }
        int[] colors = { -1, -1, -1, -1, -1, -256 };
        String[] values = { "\u2014", "\u2014", "\u2014", "\u2014", "\u2014", "\u2014" };
        if (activity.sharedData.kDataList != null && activity.sharedData.kDataList.size() != 0)
        {
            float lastPrice;
            // The reference price for the colours and the change comes from the previous
            // settlement for daily "SFIF" codes and from the previous close for other daily codes.
            // A zero falls back to the bar's open. Other periods use the previous bar's close, or
            // the bar's own open for the first bar.
            if (activity.period.equals("day"))
            {
                if (activity.stock.getCode().startsWith("SFIF"))
                {
                    lastPrice = ((KLineData) activity.sharedData.kDataList.get(index)).getPreSettlement();
                }
                else
                {
                    lastPrice = ((KLineData) activity.sharedData.kDataList.get(index)).getPreClose();
                }
                if (lastPrice == 0.0F)
                {
                    lastPrice = ((KLineData) activity.sharedData.kDataList.get(index)).getOpen();
                }
            }
            else if (index - 1 >= 0)
            {
                lastPrice = ((KLineData) activity.sharedData.kDataList.get(index - 1)).getClose();
            }
            else
            {
                lastPrice = ((KLineData) activity.sharedData.kDataList.get(index)).getOpen();
            }
            KLineData kData = (KLineData) activity.sharedData.kDataList.get(index);
            // Needs a date of at least 10 characters. "yyyy-MM-dd…" becomes "yyyyMMdd".
            values[0] = kData.getDate().substring(0, 10).replace("-", "");
            values[1] = NumberFormatter.format(kData.getOpen(), activity.contractType);
            values[2] = NumberFormatter.format(kData.getHigh(), activity.contractType);
            values[3] = NumberFormatter.format(kData.getLow(), activity.contractType);
            values[4] = NumberFormatter.format(kData.getClose(), activity.contractType);
            // The digit count of the integer volume picks the unit. For example, 1,234,567 has 7
            // digits and is shown as 123.5 in units of 10,000. A volume of 8 or more digits, such
            // as 123,456,789, is divided by 1E8 to give 1.23456789 before formatting.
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
                values[5] = NumberFormatter.formatValue(kData.getVolume() / 1E08) + "\u4ebf";
            }
            colors[0] = -1;
            colors[1] = compareColor(kData.getOpen(), lastPrice);
            colors[2] = compareColor(kData.getHigh(), lastPrice);
            colors[3] = compareColor(kData.getLow(), lastPrice);
            colors[4] = compareColor(kData.getClose(), lastPrice);
            colors[5] = -256;
            CurrPriceInfoVO priceInfo = new CurrPriceInfoVO();
            priceInfo.setStock(activity.stock);
            priceInfo.setPrice(kData.getClose());
            priceInfo.setColor(compareColor(kData.getClose(), lastPrice));
            Log.d("ClosePriceLineActivity", "ClosePriceLineActivity        " + kData.getClose() + "          " + lastPrice);
            priceInfo.setChange(PriceCalc.change(kData.getClose(), lastPrice));
            priceInfo.setChangeRate(PriceCalc.changeRate(kData.getClose(), lastPrice));
            // The price bar's handler reads the value under the "CurrPriceInfoVO" key.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CurrPriceInfoVO", priceInfo);
            message.setData(bundle);
            activity.priceBar.setValues(values, colors);
            activity.priceBar.infoHandler.sendMessage(message);
        }
    }

    /**
     * Does nothing unless both the bar list and the volume list are non-empty. The visible window
     * is aligned so its last bar is the newest.
     */
    static void prepareChartData(ClosePriceLineActivity activity)
    {
        if (activity.kDataList != null && activity.kDataList.size() != 0
                && activity.volumeList != null && activity.volumeList.size() != 0)
        {
            activity.sharedData.kCenterOffset = 0;
            activity.sharedData.kDataList = activity.kDataList;
            activity.sharedData.kTotalCount = activity.kDataList.size();
            // For example, a screen width of 720, an empty width of 60 and kWidth 6 give 110
            // visible bars. With 300 bars in total, startIndex is 190.
            activity.sharedData.visibleKNum = (activity.sharedData.screenWidth
                    - (int) activity.getResources().getDimension(R.dimen.kline_empty_width))
                    / activity.sharedData.kWidth;
            Log.d("ClosePriceLineActivity", "mKTotalCount=" + activity.sharedData.kTotalCount
                    + "    mVisibleKNum=" + activity.sharedData.visibleKNum);
            if (activity.sharedData.visibleKNum > activity.sharedData.kTotalCount)
            {
                activity.sharedData.visibleKNum = activity.sharedData.kTotalCount;
            }
            activity.sharedData.startIndex = Math.max(0,
                    activity.sharedData.kDataList.size() - activity.sharedData.visibleKNum);
            ChartRangeCalculator calculator = new ChartRangeCalculator(activity.stock, activity.kDataList,
                    activity.sharedData.startIndex, activity.volumeList);
            calculator.calculate();
            activity.sharedData.maxPrice = calculator.getMaxPrice();
            activity.sharedData.minPrice = calculator.getMinPrice();
            activity.sharedData.maxVolume = calculator.getMaxVolume();
            activity.sharedData.maxIndexValue = calculator.getMaxIndexValue();
            // With kWidth 6 the centre offset is 2.
            activity.sharedData.kCenterOffset = activity.sharedData.kWidth / 2 - 1;
            Log.d("ClosePriceLineActivity", "**********" + activity.sharedData.startIndex + "   "
                    + activity.sharedData.kDataList.size() + "   " + activity.sharedData.visibleKNum);
            activity.refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a new task is created each time. It runs
     * once, 10 seconds later, and only when a timer exists.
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
     * Narrows the bars by 2 pixels down to a minimum of 2, and disables zoom-out at that floor. It
     * returns true only when the width changed. Zoom-in is re-enabled even when there is no data.
     */
    protected final boolean zoomOut() {
        zoomInButton.setEnabled(true);
        if (sharedData.kDataList == null || sharedData.kDataList.size() == 0)
            return false;
        sharedData.selectedIndex = -1;

        if (sharedData.kWidth > 2) {

            sharedData.kWidth = sharedData.kWidth - 2;

            if (sharedData.kWidth <= 2) {
                zoomOutButton.setEnabled(false);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Widens the bars by 2 pixels up to a maximum of 14, and disables zoom-in at that ceiling. It
     * returns true only when the width changed.
     */
    protected final boolean zoomIn() {
        zoomOutButton.setEnabled(true);
        if (sharedData.kDataList == null || sharedData.kDataList.size() == 0)
            return false;
        sharedData.selectedIndex = -1;

        if (sharedData.kWidth < 14) {

            sharedData.kWidth = sharedData.kWidth + 2;

            if (sharedData.kWidth >= 14) {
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

        // Must be set before loadData, which runs from onResume, reads periodIndex.
        periodIndex = 4;
        currentMode = 0;
        prevMode = 0;

        priceBar = (PriceBar) findViewById(R.id.PriceBar);

        priceBar.setOnClickListener(new ClosePriceClickListener(this));


        cpLineView = (CPLineView) findViewById(R.id.cplineview);
        indexView = (IndexView) findViewById(R.id.indexview);
        TextView[] tvLabels =
        { (TextView) findViewById(R.id.index0), (TextView) findViewById(R.id.index1),
                (TextView) findViewById(R.id.index2), (TextView) findViewById(R.id.index3) };

        indexView.setLabels(tvLabels);

        cpLineView.setOnTouchListener(touchListener);

        moveLineView = (MoveLineView) findViewById(R.id.moveline);

        horizontalLine = findViewById(R.id.horizontalline);

        dateView = (DateView) findViewById(R.id.dateview);

        Button btnRefresh = (Button) this.findViewById(R.id.btn_refresh);

        btnRefresh.setOnClickListener(new ClosePriceLineClickListener(this));

        indexLayout = (LinearLayout) this.findViewById(R.id.indexview_layout);

        // The title bar belongs to AppState and is shared with other pages, so these listeners
        // replace any that were set before.
        titleBar = AppState.titleBar;

        titleBar.setJumpDownListener(new PriceLineNextDayClickListener(this));
        titleBar.setJumpUpListener(new PriceLinePrevDayClickListener(this));

        zoomInButton = (ImageView) findViewById(R.id.zoomIn);

        zoomOutButton = (ImageView) findViewById(R.id.zoomOut);

        zoomInButton.setOnClickListener(new PriceLineCheckClickListener(this));
        zoomOutButton.setOnClickListener(new PriceLineValidateClickListener(this));


        Log.d("ClosePriceLineActivity", "intial view");
        AppState.titleBar.setPage(RequestKeys.ggqsKey);
        if (AppState.currentView != null) {
            AppState.currentView.setVisibility(View.GONE);
        }
        AppState.bottomMenu.setVisibility(View.VISIBLE);
    }

    /**
     * After this, sharedData is null, and getSharedData and any late handler callback see null.
     */
    @Override
    public void onDestroy()
    {
        this.sharedData.kDataList = null;
        this.sharedData.cachedList = null;
        this.sharedData = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        Log.d("ClosePriceLineActivity",
                "ClosePriceLineActivity:       OnPause_count=" + pauseCount);
        // Counts pauses for the log only.
        pauseCount++;
        clearState();
        super.onPause();
    }

    /**
     * The parent must be an ActivityGroup because of the cast. When a user session exists, the
     * minute page is opened into the content layout before this page reloads its data.
     */
    @Override
    protected void onResume() {
        if (AppState.userSession != null) {
            AppState.isRunning = true;
            ActivityNavigator.open(MinuteShapanActivity.class,
                    RequestKeys.ggspKey,
                    AppState.contentLayout, (ActivityGroup) this.getParent(), null);
        }
        super.onResume();

        loadData();
    }
}
