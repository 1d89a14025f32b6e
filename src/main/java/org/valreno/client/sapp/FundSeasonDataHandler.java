/*
 * Receives the season-sum reply for FundSeasonActivity. On what 0 the body under "result" is
 * parsed into the activity's seasonSums, and showSeasonSums then displays them. Any other what
 * code goes to ErrorHandler with the activity's TAG.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles data response of fund season data.
 */
final class FundSeasonDataHandler extends Handler {

    FundSeasonDataHandler(final FundSeasonActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final FundSeasonActivity activity;

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            // The sums are stored on the activity before showSeasonSums runs, so that call already
            // sees the new data.
            this.activity.seasonSums = ResponseParser.parseSeasonSums(result);
            FundSeasonActivity.showSeasonSums(this.activity);
        } else {
            ErrorHandler.handleError(
                this.activity.getApplicationContext(),
                msg.what, this.activity.TAG);
        }
    }
}
