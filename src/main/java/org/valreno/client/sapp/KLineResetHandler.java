package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

/**
 * Full reload: the progress overlay is shown first, then stock info is reloaded and the season,
 * forecast, K-line and latest-quote requests are sent in that order.
 */
final class KLineResetHandler extends Handler {
    final KLineActivity activity;

    KLineResetHandler(KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ProgressOverlay.showProgress();
        this.activity.loadStockInfo();
        KLineActivity.loadSeason(this.activity);
        KLineActivity.loadForecast(this.activity);
        KLineActivity.loadKLine(this.activity);
        KLineActivity.loadPrice(this.activity);
    }
}
