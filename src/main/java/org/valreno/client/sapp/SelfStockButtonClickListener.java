/*
 * Maps a clicked toolbar view to its index in activity.toolButtons and hands that index to
 * handleToolbarAction.
 */
package org.valreno.client.sapp;

import android.view.View;

final class SelfStockButtonClickListener implements android.view.View.OnClickListener {
    SelfStockButtonClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < activity.toolButtons.length; i++) {
            // Matching uses equals and stops at the first hit; a view not in the array triggers no
            // action.
            if (activity.toolButtons[i].equals(v)) {
                SelfStockListActivity.handleToolbarAction(activity, i);
                break;
            }
        }
    }

    final SelfStockListActivity activity;
}
