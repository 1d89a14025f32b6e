/*
 * Any message starts a full reload. It shows the progress overlay, runs initStock, then sends the
 * forecast, season, deals, minute-data and index-quote requests, in that order.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

final class MinuteDealResetHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealResetHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The overlay is shown here but never hidden by this handler.
        ProgressOverlay.showProgress();
        MinuteDealActivity.initStock(this.activity);
        MinuteDealActivity.requestForecast(this.activity);
        MinuteDealActivity.requestSeason(this.activity);
        MinuteDealActivity.requestDeals(this.activity);
        MinuteDealActivity.requestMinuteData(this.activity);
        MinuteDealActivity.requestIndexQuote(this.activity);
    }
}
