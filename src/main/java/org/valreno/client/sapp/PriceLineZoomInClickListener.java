/*
 * Click listener that pairs ClosePriceLineActivity.zoomIn with the static prepareChartData, so the
 * chart data is rebuilt for the new zoom level without reading the clicked view.
 */
package org.valreno.client.sapp;

import android.view.View;

/**
 * Zooms in and refreshes the chart.
 */
final class PriceLineZoomInClickListener implements View.OnClickListener {

    PriceLineZoomInClickListener(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    /**
     * Refreshes only when zoomIn returns true; false leaves the chart as it is.
     */
    @Override
    public final void onClick(final View v) {
        if (this.activity.zoomIn()) {
            ClosePriceLineActivity.prepareChartData(this.activity);
        }
    }
}
