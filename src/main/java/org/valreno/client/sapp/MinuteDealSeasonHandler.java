/*
 * Receives the season-status reply for MinuteDealActivity, storing the parsed status for the
 * activity to read later and sending non-zero what codes to ErrorHandler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class MinuteDealSeasonHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealSeasonHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Set for every reply, error codes included. On success only seasonStatus is replaced, and no
        // redraw is requested here.
        this.activity.seasonReady = true;
        if (msg.what == 0) {
            String result = msg.getData().getString("result");
            // Each successful reply overwrites the previous status; an error reply leaves the old
            // seasonStatus in place.
            this.activity.seasonStatus = ResponseParser.parseSeasonStatus(result);
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, this.activity.logTag);
    }
}
