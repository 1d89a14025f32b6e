/*
 * Any message hides the progress overlay. what and data are ignored, so the hide always runs on
 * the thread that owns this handler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;

final class MinuteDealDismissHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealDismissHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ProgressOverlay.hideProgress();
        super.handleMessage(msg);
    }
}
