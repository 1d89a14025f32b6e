/*
 * Click listener for ClosePriceLineActivity that steps back the stock index held by the shared
 * AppState.controller and reloads the activity's data for it.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

/**
 * Handles click event of the previous button.
 *
 */
final class PriceLinePrevStockClickListener implements View.OnClickListener {

    PriceLinePrevStockClickListener(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }
    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    /**
     * Moves the shared controller one step back, e.g. 5 to 4. It clears the selection to -1, then
     * reloads.
     */
    @Override
    public final void onClick(final View view) {
        int currentIndex = AppState.controller.getStockIndex();

        AppState.controller.setStockIndex(--currentIndex);

        // Reset before loadData so the old stock's selection index is not carried over to the
        // previous stock.
        this.activity.sharedData.selectedIndex = -1;
        this.activity.loadData();
    }

}
