/*
 * On any message, clears the shared selection by setting sharedData.selectedIndex to -1, which
 * matches no row, then queues a what-0 message on the activity's refreshHandler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class ClosePriceLineHandler extends Handler {
    ClosePriceLineHandler(ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.sharedData.selectedIndex = -1;
        activity.refreshHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }

    final ClosePriceLineActivity activity;
}
