/*
 * Click listener that pairs ClosePriceLineActivity.zoomOut with the static prepareChartData, so
 * the chart data is rebuilt for the new zoom level without reading the clicked view.
 */
package org.valreno.client.sapp;

import android.view.View;

/**
 * Zooms out and refreshes the chart.
 */
final class PriceLineZoomOutClickListener implements View.OnClickListener {

    PriceLineZoomOutClickListener(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    /**
     * Refreshes only when zoomOut returns true; false leaves the chart as it is.
     */
    @Override
    public final void onClick(final View v) {
        if (this.activity.zoomOut()) {
            ClosePriceLineActivity.prepareChartData(this.activity);
        }
    }
}
