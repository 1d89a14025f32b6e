/*
 * Every message runs handlePendingNotice. A message whose what is 1 first sets the shared bottom
 * menu to this activity's stock, with 0 as the second argument.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class MinuteDealFlagHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealFlagHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            AppState.bottomMenu.setStock(this.activity.stock, 0);
        }
        MinuteDealActivity.handlePendingNotice(this.activity);
        super.handleMessage(msg);
    }
}
