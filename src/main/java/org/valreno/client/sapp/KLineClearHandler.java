/*
 * Any message sets the chart's selected index to -1 and then asks drawHandler to redraw. The
 * message's what and data are ignored.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class KLineClearHandler extends Handler {
    final KLineActivity activity;

    KLineClearHandler(KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.chartData.selectedIndex = -1;
        this.activity.drawHandler.sendEmptyMessage(0);
        super.handleMessage(msg);
    }
}
