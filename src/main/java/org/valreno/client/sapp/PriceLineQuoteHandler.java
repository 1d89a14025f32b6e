/*
 * Merges the latest quote for the activity's stock into kDataList, the bar list behind the price
 * chart. On what 0 the "result" text is parsed for that single stock code. A usable quote either
 * fills an empty list, replaces the last bar when both fall on the same calendar day, or is
 * appended as a new bar, and each path rebuilds the chart data. restartRefreshTimer then runs for
 * every what 0 reply; other codes go to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.config.AppConstants;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.KLineItem;
import org.valreno.model.StockQuote;

/**
 * Handles quote response of freedata from server.
 */
final class PriceLineQuoteHandler extends Handler {

    PriceLineQuoteHandler(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            ArrayList<StockQuote> stockList =
                ResponseParser.parseStocks(
                        result, new String [] {this.activity.stock.getCode()});
            // A null or empty quote list skips the merge and the refresh, but restartRefreshTimer
            // still runs.
            if (stockList != null && stockList.size()!=0) {
                // A quote whose new price equals AppConstants.lowerBound is not merged, but the
                // chart data is still rebuilt from the bars already held.
                if(stockList.get(0).toKLineItem().getNewPrice()!= AppConstants.lowerBound){
                    // While kDataList is still null, nothing is merged or rebuilt for this reply.
                    if (this.activity.kDataList != null) {
                        if (this.activity.kDataList.size() == 0) {
                            KLineItem quote =
                                stockList.get(0).toKLineItem();
                            this.activity.kDataList.add(quote);
                            this.activity.sharedData.selectedIndex = -1;
                            ClosePriceLineActivity.prepareChartData(this.activity);
                        } else {
                            KLineItem lastBar =
                                (KLineItem) this.activity.kDataList.get(
                                    this.activity.kDataList.size() - 1);
                            KLineItem latestQuote =
                                stockList.get(0).toKLineItem();
                            // Only the first 10 characters are kept, with dashes removed, so a
                            // date shaped like yyyy-MM-dd followed by a time becomes yyyyMMdd and
                            // the time part is ignored. A date shorter than 10 characters throws
                            // from substring.
                            String lastBarDate =
                                lastBar.getDate().substring(0, 10).replace(
                                    "-", "");
                            String quoteDate =
                                latestQuote.getDate().substring(0, 10).replace(
                                    "-", "");
                            Log.d("ClosePriceLineActivity",
                                    "date1=" + lastBarDate
                                    + "      date2=" + quoteDate);
                            // On the same day the last bar is swapped for the fresh quote, so that
                            // day keeps one bar. On a new day the quote is appended as an extra
                            // bar.
                            if (lastBarDate.equals(quoteDate)) {
                                this.activity.kDataList.remove(
                                        this.activity.kDataList.size() - 1);
                                this.activity.kDataList.add(latestQuote);
                            } else {
                                this.activity.kDataList.add(latestQuote);
                            }
                            this.activity.sharedData.selectedIndex = -1;

                            ClosePriceLineActivity.prepareChartData(this.activity);
                        }
                    }
                } else
                    ClosePriceLineActivity.prepareChartData(this.activity);
            }
            ClosePriceLineActivity.restartRefreshTimer(this.activity);
        } else {
            ErrorHandler.handleError(
                this.activity.getApplicationContext(),
                msg.what, "ClosePriceLineActivity");
        }
    }
}
