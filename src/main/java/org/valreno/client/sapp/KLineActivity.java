/*
 * Draws a candlestick chart for one stock from the app's stock list, with a price bar, MA labels,
 * an indicator pane and a forecast view, inside a Fragment. onCreateView binds the views, creates
 * the handlers and sends the first message to initHandler. The static helpers take the fragment as
 * a parameter and request history, realtime, forecast and season data through ApiRequest, passing
 * each request one of its handlers. appendLatestItem merges the newest quote into the bars, and
 * waitForKLineData waits for the forecast and season flags before computeChartData fills chartData
 * and asks drawHandler to draw. chartData is the shared model the views read. resetState stops the
 * refresh timer and clears forecast state on pause or reload, and releaseFields sets every view
 * and handler to null on destroy.
 */
package org.valreno.client.sapp;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.core.stock.Stock;
import org.valreno.core.util.Averages;
import org.valreno.core.util.TimeUtil;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.SeasonStatus;
import org.valreno.model.StockInfo;
import org.valreno.model.StockQuote;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;
import org.valreno.client.cache.ChartData;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ChartDataBuilder;
import org.valreno.client.update.IndicatorCalculator;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.kline.DateView;
import org.valreno.client.ui.kline.HorizontalLineView;
import org.valreno.client.ui.kline.IndexView;
import org.valreno.client.ui.kline.KLineView;
import org.valreno.client.ui.kline.MoveLineView;
import org.valreno.client.ui.kline.PriceBar;
import org.valreno.client.util.AlertUtil;
import org.valreno.client.vo.CurrPriceInfo;
import org.valreno.client.model.SeasonInfo;

/**
 * 端末上的K线图
 */
public class KLineActivity extends Fragment {
    /**
     * MA label colors by position: onCreateView gives entries 0, 1 and 2 to the MA5, MA10 and MA20
     * labels.
     */
    public static final int[] colors = { Color.WHITE, Color.YELLOW, 0xFFFF00FD, Color.GREEN };
    /**
     * This is the same array object as AppConstants.maPeriods, so a change through either name is
     * seen by both. updateMaLabels sizes its label array from its length.
     */
    public static final int[] maPeriods = AppConstants.maPeriods;
    public static int[] defaultIndexColors = AppConstants.chartFillColors;
    /**
     * It is static, so the last measureLayout of any instance sets it for all of them.
     * computeChartData subtracts it from the screen width before counting visible bars, and it is
     * 0 until measureLayout has run.
     */
    private static int emptyWidth = 0;
    GestureDetector gestureDetector;
    HorizontalLineView horizontalLineView;
    IndexView indexView;
    KLineView kLineView;
    PriceBar priceBar;
    MoveLineView moveLineView;
    ForecastPriceView forecastPriceView;
    private LinearLayout indexViewLayout;
    private TextView ma10View;
    private TextView ma20View;
    private TextView ma5View;
    TextView[] indexLabels;
    ImageView zoomInButton;
    ImageView zoomOutButton;
    /**
     * Sector dialog labels. Only loadStockInfo sets them, for market types 2 and 3 or one index
     * code; for other stocks the field keeps its earlier value, which is null at first.
     */
    String[] sectorTypes;
    private View rootView;
    /**
     * Position in AppState.controller's stock list. onCreateView parses it from the "index" entry
     * of the argument map, and loadStockInfo uses it to pick the stock.
     */
    private int stockIndex;
    SeasonStatus seasonStatus;
    LinearLayout sectorLayout;
    TimerTask refreshTask;
    Timer refreshTimer;
    Stock stock;
    /**
     * K-line bars from the history request. appendLatestItem adds the newest quote at the end, and
     * computeChartData shares this same list as chartData.quotes.
     */
    ArrayList klineItems;
    /**
     * Realtime quotes; only element 0 is read, by appendLatestItem and waitForKLineData.
     */
    ArrayList latestQuotes;
    DateView dateView;
    Handler dataReadyHandler = null;
    Handler priceHandler = null;
    Handler forecastHandler = null;
    Handler seasonHandler = null;
    Handler calcHandler = null;
    /**
     * Model that the chart views read and this class writes. It is created eagerly here, and
     * createChartData makes a new one whenever it is found null.
     */
    public ChartData chartData = new ChartData();
    /**
     * Passed to ChartDataBuilder. loadForecast sets it and only resetState clears it.
     */
    boolean withForecast = false;
    StockSnapshot forecast = null;
    private String title = "";
    /**
     * Period code sent with the K-line request. loadStockInfo sets it from periodCodes, and the
     * value "day" selects the daily branches in updatePriceBar and loadPrice.
     */
    String period = "";
    ArrayList forecasts = null;

    String[] indicatorNames = { "VOL", "MACD", "KDJ", "RSI" };
    /**
     * periodNames and periodCodes are parallel arrays: periodIndex picks the same entry from both,
     * so 4 gives the title 日线 and the code "day".
     */
    String[] periodNames = { "5分钟", "15分钟", "30分钟", "60分钟", "日线", "周线", "月线" };
    private String[] periodCodes = { "5m", "15m", "30m", "60m", "day", "week", "month" };
    /**
     * Stays -1 until onCreateView sets the defaults. loadStockInfo indexes both period arrays with
     * it, so it must be in 0 to 6 by then.
     */
    int periodIndex = -1;
    int indicatorIndex = -1;
    int sectorIndex = -1;
    /**
     * Decimal places used for every price text in the price bar and the MA labels.
     */
    int priceDecimals = 0;
    private Handler initHandler = null;
    Handler drawHandler = null;
    Handler deselectHandler = null;
    private Handler timeoutHandler = null;
    Handler refreshHandler = null;
    /**
     * Both flags must be true before waitForKLineData computes the chart; resetState sets both
     * back to false.
     */
    boolean seasonLoaded = false;
    boolean forecastLoaded = false;

    /**
     * Built with this fragment; onCreateView attaches it to the K-line view.
     */
    View.OnTouchListener touchListener = new KLineTouchListener(this);
    /**
     * Gets message 0 each time waitForKLineData gives up: when there is no quote, when the first
     * quote is null, or after 20 seconds without both loads.
     */
    Handler waitHandler = new KLineUpdateHandler(this);

    /**
     * Fills the six price-bar cells (date, open, high, low, close, volume) for the selected bar,
     * or the last bar when nothing is selected. It then posts the close and its change to the
     * price bar's handler. Each price is colored against a reference close chosen by period: with
     * a reference of 10.00, a close of 10.50 is red, 10.00 is white and 9.80 takes the down color.
     */
    static void updatePriceBar(KLineActivity activity) {
        int index = activity.chartData.selectedIndex;
        if (index == -1) {
            index = activity.chartData.dataCount - 1;
        }
        // The date stays white and the volume yellow.
        // The dashes remain when there are no items.
        int[] textColors = { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW };
        String[] texts = { "—", "—", "—", "—", "—", "—" };
        if (activity.chartData.quotes != null && activity.chartData.quotes.size() != 0) {
            float preClose;
            if (activity.period.equals("day")) {
                // On the daily chart, codes starting with SFIF compare with the previous settle
                // price and other codes with the previous day's close. A zero from either falls
                // back to the bar's own open.
                if (activity.stock.getCode().startsWith("SFIF")) {
                    preClose = ((KLineItem) activity.chartData.quotes.get(index)).getLastSettlePrice();
                } else {
                    preClose = ((KLineItem) activity.chartData.quotes.get(index)).getLastDayPrice();
                }
                if (preClose == 0.0F) {
                    preClose = ((KLineItem) activity.chartData.quotes.get(index)).getBeginPrice();
                }
            } else if (index - 1 >= 0) {
                preClose = ((KLineItem) activity.chartData.quotes.get(index - 1)).getNewPrice();
            } else {
                preClose = ((KLineItem) activity.chartData.quotes.get(index)).getBeginPrice();
            }
            KLineItem item = (KLineItem) activity.chartData.quotes.get(index);
            // The date cell keeps the first ten characters with the dashes removed, so the date
            // string must be at least ten characters long.
            texts[0] = item.getDate().substring(0, 10).replace("-", "");
            texts[1] = NumberFormatter.format(item.getBeginPrice(), activity.priceDecimals);
            texts[2] = NumberFormatter.format(item.getMaxPrice(), activity.priceDecimals);
            texts[3] = NumberFormatter.format(item.getMinPrice(), activity.priceDecimals);
            texts[4] = NumberFormatter.format(item.getNewPrice(), activity.priceDecimals);
            // The volume is truncated to int to count its digits. Fewer than eight digits show in
            // units of ten thousand with one decimal, so 1234567 becomes 123.5万. Eight or more are
            // divided by one hundred million, so 123456789 becomes 1.23456789 before
            // NumberFormatter's default formatting and gets 亿.
            String volume = String.valueOf((int) item.getVolume());
            if (volume.length() <= 0) {
                texts[5] = "—";
            } else if (volume.length() < 8) {
                texts[5] = NumberFormatter.format(item.getVolume() / 10000.0, 1) + "万";
            } else {
                texts[5] = NumberFormatter.format(item.getVolume() / 1E08) + "亿";
            }
            textColors[0] = Color.WHITE;
            textColors[1] = compareColor(item.getBeginPrice(), preClose);
            textColors[2] = compareColor(item.getMaxPrice(), preClose);
            textColors[3] = compareColor(item.getMinPrice(), preClose);
            textColors[4] = compareColor(item.getNewPrice(), preClose);
            textColors[5] = Color.YELLOW;
            // The same close and reference give the change and its rate through Averages. The
            // price bar's handler receives them as a serializable CurrPriceInfo under the key
            // CurrPriceInfoVO, after the cell texts have been set.
            CurrPriceInfo info = new CurrPriceInfo();
            info.setStock(activity.stock);
            info.setPrice(item.getNewPrice());
            info.setColor(compareColor(item.getNewPrice(), preClose));
            info.setChange(Averages.change(item.getNewPrice(), preClose));
            info.setChangePercent(Averages.changeRate(item.getNewPrice(), preClose));
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CurrPriceInfoVO", info);
            message.setData(bundle);
            activity.priceBar.setTexts(texts, textColors);
            activity.priceBar.handler.sendMessage(message);
        }
    }

    /**
     * Shows the notification popup and plays the alert only when the pending session is for this
     * stock, compared without case, and has a nonzero buy or sell point. Clearing
     * AppState.userSession afterwards means it shows once. The progress overlay is hidden in every
     * case.
     */
    static void showPendingNotice(KLineActivity activity) {
        if (AppState.userSession != null && activity.stock.getCode().equalsIgnoreCase(AppState.userSession.getCode())
                && (AppState.userSession.getSellPoint() != 0 || AppState.userSession.getBuyPoint() != 0)) {
            View view = activity.getActivity().getLayoutInflater().inflate(R.layout.kline_page, null);
            View noticeView = activity.getActivity().getLayoutInflater().inflate(R.layout.notification_display, null);
            AppState.bottomMenu.showPopup(view, noticeView);
            AlertUtil.playAlert(activity.getActivity());
            AppState.userSession = null;
        }
        ProgressOverlay.hideProgress();
    }

    /**
     * Each selection dialog lists one name array as its items and hands the choice to a listener
     * built with this fragment.
     */
    static void showPeriodDialog(KLineActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("请选择K线周期");
        builder.setItems(activity.periodNames, new KLinePeriodDialogListener(activity));
        builder.create().show();
    }

    /**
     * Lists the sector labels that loadStockInfo chose by market type.
     */
    static void showSectorDialog(KLineActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("请选择沙盘类型");
        builder.setItems(activity.sectorTypes, new KLineSectorDialogListener(activity));
        builder.create().show();
    }

    static void showIndicatorDialog(KLineActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("请选择指标类型");
        builder.setItems(activity.indicatorNames, new KLineIndicatorDialogListener(activity));
        builder.create().show();
    }

    /**
     * Used to start over for the current stockIndex, period and settings.
     */
    static void restart(KLineActivity activity) {
        // Order matters: loadStockInfo creates chartData when it is null, and clearSeasonInfo
        // then writes to it before the draw and refresh messages.
        activity.resetState();
        activity.loadStockInfo();
        activity.clearSeasonInfo();
        activity.drawHandler.sendEmptyMessage(0);
        activity.refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Compares the two prices exactly: equal gives white, higher gives red and lower gives the
     * fixed down color. Callers pass floats widened to double.
     */
    static int compareColor(double current, double base) {
        if (current == base)
            return Color.WHITE;
        if (current > base)
            return Color.RED;
        else
            return 0xFF00CC00;
    }

    /**
     * The map must be Serializable or the cast throws ClassCastException. onCreateView later reads
     * its "index" entry as a String of digits.
     */
    public static KLineActivity newInstance(Map map){
        KLineActivity fragment = new KLineActivity();
        Bundle args = new Bundle();
        args.putSerializable("map",(Serializable) map);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新预测视图的模式
     */
    private void updateForecast(int mode) {
        forecastPriceView.setForecastMode(mode);
        // Besides changing the forecast mode, this copies the current forecast into
        // chartData.priceLevels.
        chartData.priceLevels = forecast;
    }

    static void selectBarAt(KLineActivity activity, int x) {
        // Maps a touch x to the absolute index of the bar under it. With barWidth 6, x 35 and
        // startIndex 100, offset is 5 and the selection is 105. The result is capped at the last
        // item.
        int offset = x / activity.chartData.barWidth;
        // With no quotes, the previous selection is kept unchanged.
        if (activity.chartData.quotes != null && activity.chartData.quotes.size() != 0) {
            activity.chartData.selectedIndex = offset + activity.chartData.startIndex;
            if (activity.chartData.selectedIndex >= activity.chartData.quotes.size()) {
                activity.chartData.selectedIndex = activity.chartData.quotes.size() - 1;
            }
        }
    }

    /**
     * Stores the season result in chartData, which clearSeasonInfo empties on restart.
     */
    static void setSeasonInfo(KLineActivity activity, SeasonInfo seasonInfo) {
        activity.chartData.seasonInfo = seasonInfo;
    }

    final void resetState() {
        // A new Timer lets scheduleRefresh schedule again after cancelTimers. This is called from
        // onPause, reloadChart and restart. The old timer stops first, so that no task of its runs
        // after the reset.
        cancelTimers();
        refreshTimer = new Timer();
        refreshTask = null;
        // Clearing the forecast state and both loaded flags makes the next waitForKLineData wait
        // for fresh forecast and season results instead of reusing old ones.
        withForecast = false;
        forecast = null;
        forecasts = null;
        forecastLoaded = false;
        seasonLoaded = false;
    }

    /**
     * Runs from both onDestroyView and onDestroy. On the second call refreshTimer and refreshTask
     * are already null, so cancelTimers does nothing and the rest only sets null again.
     */
    private void releaseFields() {
        // the timer stops first, so that its thread ends and no task of its runs on the released fields
        cancelTimers();
        dataReadyHandler = null;
        priceHandler = null;
        forecastHandler = null;
        seasonHandler = null;
        forecast = null;
        klineItems = null;
        latestQuotes = null;
        dateView = null;
        gestureDetector = null;
        horizontalLineView = null;
        forecasts = null;
        indexView = null;
        kLineView = null;
        priceBar = null;
        moveLineView = null;
        forecastPriceView = null;
        indexViewLayout = null;
        ma10View = null;
        ma20View = null;
        ma5View = null;
        zoomInButton = null;
        zoomOutButton = null;
        sectorTypes = null;
        seasonStatus = null;
        rootView = null;
        refreshTask = null;
        refreshTimer = null;
        initHandler = null;
        drawHandler = null;
        deselectHandler = null;
        timeoutHandler = null;
        refreshHandler = null;
    }

    /**
     * Merges the first latest quote into klineItems only when its close is not lowerBound. With
     * an empty list, the quote becomes the only bar.
     */
    static void appendLatestItem(KLineActivity activity) {
        // The first quote is converted with toKLineItem and its close is checked before klineItems
        // is tested; when klineItems is null, nothing is added.
        if (activity.latestQuotes != null && activity.latestQuotes.size() != 0
                && ((StockQuote) activity.latestQuotes.get(0)).toKLineItem().getNewPrice() != AppConstants.lowerBound
                && activity.klineItems != null) {
            if (activity.klineItems.size() != 0) {
                KLineItem last = (KLineItem) activity.klineItems.get(activity.klineItems.size() - 1);
                KLineItem latest = ((StockQuote) activity.latestQuotes.get(0)).toKLineItem();
                // 同一天的K线用最新行情替换，否则追加
                if (last.getDate().substring(0, 10).replace("-", "")
                        .equals(latest.getDate().substring(0, 10).replace("-", ""))) {
                    activity.klineItems.remove(activity.klineItems.size() - 1);
                    activity.klineItems.add(latest);
                } else {
                    activity.klineItems.add(latest);
                }
            } else {
                KLineItem latest = ((StockQuote) activity.latestQuotes.get(0)).toKLineItem();
                activity.klineItems.add(latest);
            }
        }
    }

    /**
     * Rebuilds stock from the list entry at stockIndex and derives the period, title, price
     * decimals and sector labels from it. stockIndex must be a valid list position and periodIndex
     * must be in 0 to 6, or the array and list access throws.
     */
    final void loadStockInfo() {
        StockInfo stockinfo = (StockInfo) AppState.controller.getStockList().get(stockIndex);
        stock = new Stock(stockinfo.getCode(), stockinfo.getName());
        priceDecimals = stock.getContractType();// 价格小数点位数
        period = "day";
        period = periodCodes[periodIndex];
        title = periodNames[periodIndex];
        if (chartData == null)
            chartData = new ChartData();
        chartData.stock = stock;
        chartData.selectedIndex = -1;
        // Market type 2, or the code sz399300 compared without case, gets two sector labels, and
        // type 3 gets three. Any other stock keeps whatever sectorTypes already held.
        if (stock.getMarketType() == 2 || stock.getCode().equalsIgnoreCase("sz399300")) {
            sectorTypes = new String[] { "日内", "波段" };
        }
        if (stock.getMarketType() == 3) {
            sectorTypes = new String[] { "近距", "中距", "远距" };
        }
        // Mode -1 goes to the forecast view, and chartData.priceLevels takes the current forecast,
        // which is null after resetState.
        updateForecast(-1);
        AppState.titleBar.setTitle(stock.getName() + "-" + title);
        AppState.bottomMenu.setStock(stock, 1);
    }

    /**
     * Replaces chartData with an empty model that holds only the stock. computeChartData and
     * measureLayout call it when chartData is null.
     */
    private void createChartData() {
        chartData = new ChartData();
        chartData.stock = stock;
    }

    /**
     * Expects chartData to exist, since it is dereferenced without a check.
     */
    final void clearSeasonInfo() {
        chartData.seasonInfo = null;
    }

    /**
     * Joins the K-line result with the forecast and season loads. Once both flags are set, it
     * computes the chart, clears the selection and tells calcHandler whether the newest quote's
     * price triggers an alert.
     */
    static void waitForKLineData(KLineActivity activity) {
        if (activity.latestQuotes != null && activity.latestQuotes.size() != 0) {
            StockQuote quote = (StockQuote) activity.latestQuotes.get(0);
            if (quote != null) {
                // 最多等待20秒，直到数据加载完成
                int tries = 0;
                // Both forecastLoaded and seasonLoaded must be set. This polls once a second and blocks
                // the calling thread for up to 20 seconds. An interrupt is only printed and
                // polling continues.
                while (++tries <= 20) {
                    if (activity.forecastLoaded && activity.seasonLoaded) {
                        activity.computeChartData();
                        // The selection is cleared after the computation, so the price bar and the
                        // MA labels fall back to the last bar.
                        activity.chartData.selectedIndex = -1;
                        // calcHandler gets what=1 only when a filter and a source are set and
                        // AlertUtil reports an alert at the quote's price; otherwise it gets 0.
                        boolean matched = activity.forecast != null && activity.seasonStatus != null
                                && AlertUtil.isAlertTriggered(activity.stock, activity.forecast,
                                        activity.seasonStatus.getTime(), quote.getPrice());
                        Message message = new Message();
                        message.what = 0;
                        if (matched) {
                            message.what = 1;
                        }
                        activity.calcHandler.sendMessage(message);
                        return;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Twenty polls without both flags end here. Each give-up path sends message 0 to
                // waitHandler without computing the chart.
                activity.waitHandler.sendEmptyMessage(0);
                return;
            }
            activity.waitHandler.sendEmptyMessage(0);
        } else {
            activity.waitHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Reads the screen size and subtracts the height of each fixed row around the chart, then
     * splits the rest between the price chart and the indicator pane. View heights and top/bottom
     * positions are 0 until the views have been laid out, so a call made earlier leaves more space
     * to the chart.
     */
    final void measureLayout() {
        if (chartData == null)
            createChartData();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity()==null){
            Log.d("KLineActivity","getActivity()==null");
        }
        if (getActivity().getWindowManager()==null){
            Log.d("KLineActivity","getActivity().getWindowManager()==null");
        }
        if (getActivity().getWindowManager().getDefaultDisplay()==null){
            Log.d("KLineActivity","getActivity().getWindowManager().getDefaultDisplay()==null");
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        chartData.screenWidth = dm.widthPixels;
        chartData.screenHeight = dm.heightPixels;
        Resources res = getResources();
        // Sums the fixed dimension resources, a 23dp gap and the price bar's measured height. The
        // main layout counts only when it is present, and the forecast view only when it is not
        // GONE.
        int usedHeight = res.getDimensionPixelSize(R.dimen.titlebar_height) + priceBar.getHeight()
                + res.getDimensionPixelSize(R.dimen.cyclerow_height)
                + res.getDimensionPixelSize(R.dimen.indexrow_height)
                + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23,
                getResources().getDisplayMetrics()) + res.getDimensionPixelSize(R.dimen.bottominfo_height)
                + res.getDimensionPixelSize(R.dimen.bottommenu_height)
                + res.getDimensionPixelSize(R.dimen.daterow_height);
        if (AppState.mainLayout != null)
            usedHeight += AppState.mainLayout.getHeight();
        if (this.forecastPriceView.getVisibility() != View.GONE)
            usedHeight += this.forecastPriceView.getHeight();
        // 调整K线图的显示高度
        chartData.chartHeight = (chartData.screenHeight - usedHeight) * 3 / 4;
        // With a 1920-pixel screen and 720 pixels used, 1200 remain: the chart gets 1200*3/4 = 900
        // and the index pane gets 1200/4 + 17 = 317, both by integer division.
        chartData.indexHeight = (chartData.screenHeight - usedHeight) * 1 / 4 + 17;
        chartData.indexTop = this.indexViewLayout.getTop();
        chartData.indexBottom = this.indexViewLayout.getBottom();
        chartData.chartTop = this.kLineView.getTop();
        chartData.chartBottom = this.kLineView.getBottom();
        // Written to the static emptyWidth, which computeChartData reads.
        emptyWidth = (int) getResources().getDimension(R.dimen.kline_empty_width);
    }

    /**
     * Schedules one KLineRefreshTask to run once after 10 seconds, cancelling any pending task
     * first so that only one is queued from here. When refreshTimer is null, after cancelTimers or
     * releaseFields, nothing is scheduled until resetState makes a new timer.
     */
    static void scheduleRefresh(KLineActivity activity) {
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel();
        }
        if (activity.refreshTimer != null) {
            activity.refreshTask = new KLineRefreshTask(activity);
            activity.refreshTimer.schedule(activity.refreshTask, 10000L);
        }
    }

    /**
     * Returns without any change when klineItems is null or empty. Otherwise it shows the newest
     * bars that fit: with a 1080-pixel width, emptyWidth 60 and barWidth 6, 170 bars fit. With 500
     * items startIndex is 330, and with 120 items all bars show from index 0.
     */
    final void computeChartData() {
        if (klineItems == null || klineItems.size() == 0) {
            return;
        }
        // A missing model is recreated and measured, because the visible count needs screenWidth.
        if (chartData == null) {
            createChartData();
            measureLayout();
        }
        chartData.quotes = klineItems;
        chartData.dataCount = klineItems.size();

        /* 可见K线总数 */
        chartData.visibleCount = (chartData.screenWidth - emptyWidth) / chartData.barWidth;
        if (chartData.visibleCount > chartData.dataCount) {
            chartData.visibleCount = chartData.dataCount;
        }

        /* 最左侧可见K线的序号 */
        chartData.startIndex = Math.max(0, chartData.quotes.size() - chartData.visibleCount);

        /* 计算最大值最小值以及MA均价 */
        ChartDataBuilder builder = new ChartDataBuilder(stock, klineItems, this.forecast, chartData.startIndex,
                withForecast);
        builder.build();
        chartData.minPrice = builder.getMinPrice();
        chartData.maxPrice = builder.getMaxPrice();
        chartData.maxVolume = builder.getMaxVolume();
        chartData.maValues = builder.getMaValues();
        // Half a bar minus one pixel: barWidth 6 gives 2 and barWidth 2 gives 0.
        chartData.leftOffset = chartData.barWidth / 2 - 1;

        // The calculator reads chartData, so it runs after the prices and the window above are
        // stored. Each result is copied right after its calculate call.
        IndicatorCalculator calculator = new IndicatorCalculator(chartData);
        calculator.calculateMacd();
        chartData.dif = calculator.getDif();
        chartData.dea = calculator.getDea();
        chartData.macd = calculator.getMacd();

        calculator.calculateKdj();
        chartData.kdj = calculator.getKdj();

        calculator.calculateRsi();
        chartData.rsi = calculator.getRsi();

        // Drawing is requested through drawHandler only after every chart field has been set.
        drawHandler.sendEmptyMessage(0);
    }

    /**
     * Switches the forecast view to mode 0, where loadStockInfo uses -1.
     */
    static void resetForecast(KLineActivity activity) {
        activity.updateForecast(0);
    }

    static void loadForecast(KLineActivity activity) {
        // withForecast stays true afterwards and is passed to ChartDataBuilder on the next
        // computeChartData; only resetState clears it.
        activity.withForecast = true;
        if (activity.withForecast) {
            // Market type 2, and the codes SZ399300 and SH000300 compared without case, use
            // fetchIFForecast; every other stock uses fetchForecast. Both pass an empty third
            // argument and forecastHandler.
            if (activity.stock.getMarketType() == 2) {
                ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(), "",
                        activity.forecastHandler);
            } else if (!activity.stock.getCode().equalsIgnoreCase("SZ399300")
                    && !activity.stock.getCode().equalsIgnoreCase("SH000300")) {
                ApiRequest.fetchForecast(AppState.pendingText, activity.stock.getCode(), "", activity.forecastHandler);
            } else {
                ApiRequest.fetchIFForecast(AppState.pendingText, activity.stock.getCode(), "",
                        activity.forecastHandler);
            }
        }
    }

    /**
     * Season data for the current code is delivered to seasonHandler.
     */
    static void loadSeason(KLineActivity activity) {
        ApiRequest.fetchSeason(AppState.pendingText, activity.stock.getCode(), activity.seasonHandler);
    }

    static void loadKLine(KLineActivity activity) {
        // 按周期换算需要请求的天数
        int days = AppConstants.historyDays;
        // Cases follow the periodCodes order, and shorter periods request fewer calendar days. A
        // historyDays of 960 would give 20 days for 5-minute bars and 240 for 60-minute bars. Weekly
        // and monthly use fixed spans, and an unknown index keeps historyDays.
        switch (activity.periodIndex) {
            // Integer division truncates, so when historyDays is not a multiple of 48 the
            // remainder is lost for 5-minute bars.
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
        Calendar start = Calendar.getInstance();
        // The request runs from that many calendar days back up to today, with both ends formatted
        // by TimeUtil.
        start.add(Calendar.DAY_OF_YEAR, days * -1);
        String from = TimeUtil.formatDate(start);
        String to = TimeUtil.formatDate(Calendar.getInstance());
        // The period code is sent with the date range, and the reply is delivered to
        // dataReadyHandler.
        ApiRequest.fetchMinuteData(AppState.pendingText, activity.stock.getCode(), activity.period, from, to,
                activity.dataReadyHandler);
    }

    /**
     * Only the daily period shows the progress overlay and requests realtime data; for other
     * periods nothing is sent to priceHandler.
     */
    static void loadPrice(KLineActivity activity) {
        if (activity.period.equalsIgnoreCase("day")) {
            ProgressOverlay.showProgress();
            ApiRequest.fetchRealtimeData(AppState.pendingText, activity.stock.getCode(), activity.priceHandler);
        }
    }

    /**
     * Shows the three MA values at the selected bar, or at the last bar when nothing is selected.
     * Rows 0, 1 and 2 of maValues feed the MA5, MA10 and MA20 labels, and a value of -100 shows as
     * an empty label.
     */
    public final void updateMaLabels() {
        if (chartData.quotes == null)
            return;
        int i;
        if (chartData.selectedIndex < 0)
            i = chartData.dataCount - 1;
        else
            i = chartData.selectedIndex;
        // The index is clamped at the last item.
        if (i >= chartData.dataCount - 1)
            i = chartData.dataCount - 1;
        if (null != chartData.maValues) {
            // The array takes its length from maPeriods but only three entries are filled, so
            // maPeriods needs at least three periods.
            String[] mas = new String[AppConstants.maPeriods.length];
            if (chartData.maValues[0][i] == -100)
                mas[0] = "";
            else
                mas[0] = NumberFormatter.format(chartData.maValues[0][i], priceDecimals);
            if (chartData.maValues[1][i] == -100)
                mas[1] = "";
            else
                mas[1] = NumberFormatter.format(chartData.maValues[1][i], priceDecimals);
            if (chartData.maValues[2][i] == -100)
                mas[2] = "";
            else
                mas[2] = NumberFormatter.format(chartData.maValues[2][i], priceDecimals);

            ma5View.setText("MA5:" + mas[0]);
            ma10View.setText("MA10:" + mas[1]);
            ma20View.setText("MA20:" + mas[2]);
        }
    }

    /*
     * 缩小
     */
    protected final boolean zoomOut() {
        // Narrows the bars by 2 pixels while barWidth is above 2 and clears the selection. It
        // returns true only when the width changed. The zoom-in button is enabled first, even when
        // there is no data, and zoom-out is disabled once the width reaches 2, so a width of 4
        // becomes 2 and disables it.
        zoomInButton.setEnabled(true);
        if (chartData.quotes == null || chartData.quotes.size() == 0)
            return false;
        chartData.selectedIndex = -1;
        boolean success = false;
        if (chartData.barWidth > 2) {
            chartData.barWidth -= 2;
            success = true;
            if (chartData.barWidth <= 2)
                zoomOutButton.setEnabled(false);
        }
        return success;
    }

    /*
     * 放大
     */
    protected final boolean zoomIn() {
        // Widens the bars by 2 pixels up to 14 and clears the selection. A width of 12 becomes 14
        // and disables zoom-in, while 14 stays as it is and the method returns false. The zoom-out
        // button is enabled first in every case.
        zoomOutButton.setEnabled(true);
        if (chartData.quotes == null || chartData.quotes.size() == 0)
            return false;
        chartData.selectedIndex = -1;
        boolean success = false;
        if (chartData.barWidth < 14) {
            chartData.barWidth += 2;
            success = true;
            if (chartData.barWidth >= 14)
                zoomInButton.setEnabled(false);
        }
        return success;
    }

    /**
     * Stops the refresh timer and clears forecast state, then asks refreshHandler to reload while
     * the progress overlay is shown.
     */
    public final void reloadChart() {
        resetState();
        ProgressOverlay.showProgress();
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Cancelling the Timer drops its scheduled tasks and lets its thread end. A cancelled Timer
     * cannot schedule again, so the field is set to null and resetState creates a new one. Calling
     * this again finds both fields null and does nothing.
     */
    public final void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("KLineActivity", "onCreateView.......");
        // Inflated against the viewpager container for its layout parameters but not attached to
        // it; if the view has a parent, that parent's views are removed.
        rootView = inflater.inflate(R.layout.kline_page,(ViewGroup) getActivity().findViewById(R.id.viewpager),false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
            Log.v("KLineActivity", "移除已存在的View......");
        }
        gestureDetector = new GestureDetector(getActivity(), new KLineGestureListener(this));
        // Defaults: period 4 is the daily chart, with the first sector and indicator selected.
        periodIndex = 4;
        indicatorIndex = 0;
        sectorIndex = 0;
        priceBar = (PriceBar) rootView.findViewById(R.id.PriceBar);
        priceBar.setOnClickListener(new KLineDeselectClickListener(this));
        ma5View = (TextView) rootView.findViewById(R.id.kline_ma5);
        ma10View = (TextView) rootView.findViewById(R.id.kline_ma10);
        ma20View = (TextView) rootView.findViewById(R.id.kline_ma20);
        ma5View.setTextColor(colors[0]);
        ma10View.setTextColor(colors[1]);
        ma20View.setTextColor(colors[2]);

        sectorLayout = (LinearLayout) rootView.findViewById(R.id.shapan_id);
        LinearLayout periodLayout = (LinearLayout) rootView.findViewById(R.id.zhouqi_id);
        // 指标
        LinearLayout indicatorLayout = (LinearLayout) rootView.findViewById(R.id.zhibiao_id);
        periodLayout.setOnClickListener(new KLinePeriodClickListener(this));   //周期
        // 沙盘
        sectorLayout.setOnClickListener(new KLineSectorClickListener(this));
        // 指标
        indicatorLayout.setOnClickListener(new KLineIndicatorClickListener(this));
        kLineView = (KLineView) rootView.findViewById(R.id.klineview);
        indexView = (IndexView) rootView.findViewById(R.id.indexview);
        indexLabels = new TextView[] { (TextView) rootView.findViewById(R.id.index0),
                (TextView) rootView.findViewById(R.id.index1), (TextView) rootView.findViewById(R.id.index2),
                (TextView) rootView.findViewById(R.id.index3) };
        // The four indicator labels are handed to IndexView through a static call.
        IndexView.bindViews(indexLabels);
        kLineView.setOnTouchListener(touchListener);
        moveLineView = (MoveLineView) rootView.findViewById(R.id.moveline);

        horizontalLineView = (HorizontalLineView) rootView.findViewById(R.id.horizontalline);
        dateView = (DateView) rootView.findViewById(R.id.dateview);
        // 刷新
        ((Button) rootView.findViewById(R.id.btn_refresh)).setOnClickListener(new KLineRefreshClickListener(this));
        indexViewLayout = (LinearLayout) rootView.findViewById(R.id.indexview_layout);
        indexViewLayout.setOnClickListener(new KLineCycleClickListener(this));
        forecastPriceView = (ForecastPriceView) rootView.findViewById(R.id.forecast_view);
        forecastPriceView.showDivider();

        zoomInButton = (ImageView) rootView.findViewById(R.id.zoomIn);
        zoomOutButton = (ImageView) rootView.findViewById(R.id.zoomOut);
        zoomInButton.setOnClickListener(new KLineZoomInClickListener(this));
        zoomOutButton.setOnClickListener(new KLineZoomOutClickListener(this));
        Log.d("KLineActivity", "intial view");
        AppState.titleBar.setPage(RequestKeys.ggkxKey);
        if (AppState.currentView != null)
            AppState.currentView.setVisibility(View.GONE);
        AppState.bottomMenu.setVisibility(View.VISIBLE);

        Bundle mbundle = getArguments();
        // The argument map from newInstance must hold "index" as a numeric String, since
        // Integer.valueOf throws on anything else.
        Map map = (Map) mbundle.getSerializable("map");
        stockIndex = Integer.valueOf((String) map.get("index"));
        // This log line already reads the stock list at stockIndex, so an out-of-range index fails
        // here.
        Log.v("KLineActivity",
                "onCreate............................stocklist_index=" + stockIndex + "   code="
                        + ((StockInfo)AppState.controller.getStockList()
                        .get(stockIndex)).getName());

        // The handlers are created after all views are bound, and the initHandler message is sent
        // last. Because the message is queued on the looper, it is handled with the views and
        // handlers already in place.
        dataReadyHandler = new KLineDataHandler(this);
        priceHandler = new KLineLoadHandler(this);
        forecastHandler = new KLineForecastHandler(this);
        seasonHandler = new KLineSeasonHandler(this);
        initHandler = new KLineInitHandler(this);
        refreshHandler = new KLineResetHandler(this);
        deselectHandler = new KLineClearHandler(this);
        timeoutHandler = new KLineHideHandler(this);
        drawHandler = new KLineRefreshHandler(this);
        calcHandler = new KLineMessageHandler(this);

        initHandler.sendEmptyMessage(0);
        return rootView;

    }

    @Override
    public void onDestroy() {
        Log.d("KLineActivity", "KLineActivity:       onDestroy..............stocklist_index=" + stockIndex);
        // Fields are released again even when onDestroyView has already done so; System.gc is only
        // a request to the runtime.
        releaseFields();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d("KLineActivity", "KLineActivity:       OnPause..............stocklist_index=" + stockIndex);
        // Stops the pending refresh and clears forecast and season state when the fragment pauses.
        resetState();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("KLineActivity", "        onResume...................stocklist_index=" + stockIndex);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Log.d("KLineActivity", "KLineActivity:       onDestroyView..............stocklist_index=" + stockIndex);
        // Afterwards all views and handlers are null; onCreateView makes them again.
        releaseFields();
        System.gc();
        super.onDestroyView();
    }



}
