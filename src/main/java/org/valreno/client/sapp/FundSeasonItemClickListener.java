/*
 * Turns a tap on the season list into an openStockList call on FundSeasonActivity, passing a
 * season number chosen from the row position.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles selection of different seasons.
 */
final class FundSeasonItemClickListener implements AdapterView.OnItemClickListener {

    FundSeasonItemClickListener(final FundSeasonActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final FundSeasonActivity activity;

    @Override
    public final void onItemClick(
            final AdapterView parent, final View view, final int position, final long id) {
        // Rows map to numbers as 0 to 0, 1 to 1, 2 to 3 and 3 to 2, so the last two rows do not
        // pass their own position. For example, tapping the third row (position 2) opens list 3.
        // Positions outside 0 to 3 do nothing.
        switch (position) {
        case 0:
            FundSeasonActivity.openStockList(this.activity, 0);
            break;

        case 1:
            FundSeasonActivity.openStockList(this.activity, 1);
            break;

        case 2:
            FundSeasonActivity.openStockList(this.activity, 3);
            break;

        case 3:
            FundSeasonActivity.openStockList(this.activity, 2);
            break;

        default:
            break;
        }
    }
}
