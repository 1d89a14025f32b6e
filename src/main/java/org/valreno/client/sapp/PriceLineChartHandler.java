/*
 * Handles the season-days reply for ClosePriceLineActivity. On what 0 the "result" text is parsed
 * into volumeList, that list is handed to cpLineView, and the chart data is rebuilt. Other codes
 * go to ErrorHandler under the "ClosePriceLineActivity" tag.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles K-Chart loading response.
 */
final class PriceLineChartHandler extends Handler {

    PriceLineChartHandler(final ClosePriceLineActivity activity) {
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
            this.activity.volumeList = ResponseParser.parseSeasonDays(result);
            // setSeasonDays runs before prepareChartData, so the days are already in the view when
            // the chart data is rebuilt.
            this.activity.cpLineView.setSeasonDays(this.activity.volumeList);
            ClosePriceLineActivity.prepareChartData(this.activity);
        } else {
            ErrorHandler.handleError(
                this.activity.getApplicationContext(),
                msg.what, "ClosePriceLineActivity");
        }
    }
}
