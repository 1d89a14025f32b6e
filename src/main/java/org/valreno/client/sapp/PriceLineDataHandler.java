package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.KLineItem;

/*
 * Handles K-Data loading response
 */
final class PriceLineDataHandler extends Handler {

    PriceLineDataHandler(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    /**
     * Message.what 0 means the reply is in "result"; other values are error codes for
     * ErrorHandler.
     */
    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            this.activity.kDataList = ResponseParser.parseKLineItems(result);
            // A null parse result becomes an empty list, so later size checks and appends on
            // kDataList stay valid.
            if (this.activity.kDataList == null) {
                this.activity.kDataList = new ArrayList<KLineItem>();
            }
            // For period "day" the latest quote is asked for again now that the bars are here (a
            // reply that came first had nothing to merge into); PriceLineQuoteHandler merges it
            // and sends the refresh.
            if (!this.activity.period.equalsIgnoreCase("day")) {
                ClosePriceLineActivity.prepareChartData(this.activity);
            } else {
                this.activity.requestDayData();
            }

        } else {
            ErrorHandler.handleError(
                this.activity.getApplicationContext(),
                msg.what, "ClosePriceLineActivity");
            }
    }
}
