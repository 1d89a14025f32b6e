/*
 * Turns a click into an empty what-0 message on the activity's refreshHandler, which handles it
 * later from its queue.
 */
package org.valreno.client.sapp;

import android.view.View;

final class ClosePriceClickListener implements android.view.View.OnClickListener {
    ClosePriceClickListener(ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refreshHandler.sendEmptyMessage(0);
    }

    final ClosePriceLineActivity activity;
}
