/*
 * Receives the forecast reply for MinuteDealActivity on the handler's thread. A what of 0 carries
 * the response text under "result", which is parsed into StockSnapshot items; the first one is
 * shown in forecastView and applyForecast is called with index 0. Any other what goes to
 * ErrorHandler with the activity's application context and logTag. forecastReady is an activity
 * field that this handler sets to mark the request as answered.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.StockSnapshot;

final class MinuteDealForecastHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealForecastHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Set on every reply, error codes included.
        this.activity.forecastReady = true;
        if (msg.what == 0) {
            String data = msg.getData().getString("result");
            try {
                ArrayList snapshots;
                // Trade type 2 and the codes sz399300 and sh000300 parse against all codes. Other
                // stocks parse against the first code only.
                if (this.activity.tradeType == 2) {
                    snapshots = ResponseParser.parseSnapshots(this.activity.codes, data);
                } else {
                    if (this.activity.stock == null) {
                        Log.d(this.activity.logTag, "stock==null");
                    }
                    if (this.activity.stock.getCode().equalsIgnoreCase("sz399300") || this.activity.stock.getCode().equalsIgnoreCase("sh000300")) {
                        snapshots = ResponseParser.parseSnapshots(this.activity.codes, data);
                    } else {
                        snapshots = ResponseParser.parseSnapshots(this.activity.codes[0], data);
                    }
                }
                // forecastItems always has exactly one slot. A null list stores null, and that null
                // is passed to the forecast view.
                this.activity.forecastItems = new StockSnapshot[1];
                if (snapshots != null) {
                    this.activity.forecastItems[0] = (StockSnapshot) snapshots.get(0);
                } else {
                    this.activity.forecastItems[0] = null;
                }
                this.activity.forecastView.setForecast(this.activity.forecastItems[0]);
                // Runs only after forecastView holds the new value; index 0 is the only slot
                // forecastItems has.
                MinuteDealActivity.applyForecast(this.activity, 0);
            } catch (Exception e) {
                // Any exception from parsing or display is printed and dropped, so forecastReady
                // stays true but applyForecast may not run, e.g. when an empty list makes get(0)
                // throw.
                e.printStackTrace();
            }
            // The return keeps a successful reply from also reaching ErrorHandler.
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, this.activity.logTag);
    }
}
