/*
 * Maps a clicked tab view to its index in activity.tabButtons and switches the activity to that
 * tab.
 */
package org.valreno.client.sapp;

import android.view.View;

final class SelfStockTabClickListener implements android.view.View.OnClickListener {
    SelfStockTabClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < activity.tabButtons.length; i++) {
            if (activity.tabButtons[i].equals(v)) {
                // Indices 1, 2 and 3 end the loop with no action, so only index 0 and any index
                // from 4 up reach switchMode and selectTab.
                if (i == 1) {
                    break;
                }
                if (i == 2) {
                    break;
                }
                if (i == 3) {
                    break;
                }
                // switchMode runs only while tabSelected[i] is false; selectTab runs every time.
                if (!activity.tabSelected[i]) {
                    SelfStockListActivity.switchMode(activity, i);
                }
                activity.selectTab(i);
                break;
            }
        }
    }

    final SelfStockListActivity activity;
}
