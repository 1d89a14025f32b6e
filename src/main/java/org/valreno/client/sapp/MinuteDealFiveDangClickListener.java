/*
 * Turns a click on one of three views into a mode and passes it to selectTab: fivedang gives 2,
 * mingxi 1 and baojia 0.
 */
package org.valreno.client.sapp;

import android.view.View;

final class MinuteDealFiveDangClickListener implements View.OnClickListener {
    final MinuteDealActivity activity;

    MinuteDealFiveDangClickListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        // Any other view id leaves mode at -1, and -1 is still passed to selectTab.
        int mode = -1;
        if (viewId == R.id.fivedang) {
            mode = 2;
        } else if (viewId == R.id.mingxi) {
            mode = 1;
        } else if (viewId == R.id.baojia) {
            mode = 0;
        }
        MinuteDealActivity.selectTab(this.activity, mode);
    }
}
