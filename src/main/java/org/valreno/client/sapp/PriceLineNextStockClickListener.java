/*
 * Click listener for ClosePriceLineActivity that advances the stock index held by the shared
 * AppState.controller and reloads the activity's data for it.
 */
package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;

/**
 * Handles click event of the next button.
 */
final class PriceLineNextStockClickListener implements View.OnClickListener {

    PriceLineNextStockClickListener(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;
    /**
     * Moves the shared controller one step forward, e.g. 4 to 5. It clears the selection to -1,
     * then reloads.
     */
    @Override
    public final void onClick(final View view) {
        int currentIndex = AppState.controller.getStockIndex();

        AppState.controller.setStockIndex(++currentIndex);

        // Reset before loadData so the old stock's selection index is not carried over to the next
        // stock.
        this.activity.sharedData.selectedIndex = -1;
        this.activity.loadData();
    }
}
