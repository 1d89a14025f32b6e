package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

/**
 * Full reload: the progress overlay is shown first, then stock info is reloaded and the index,
 * forecast, K-line and date views refresh in that order.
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
        KLineActivity.refreshIndexView(this.activity);
        KLineActivity.refreshForecastView(this.activity);
        KLineActivity.refreshKLine(this.activity);
        KLineActivity.refreshDateView(this.activity);
    }
}
