/*
 * Redraws the whole price screen on any message. Views are measured first, then the price line and
 * index views are redrawn and invalidated. The moving line, horizontal line and date view are
 * repositioned, the price info is updated, and the progress overlay is hidden.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.cpline.IndexView;

/**
 * Refresh price line and index views.
 *
 */
final class PriceLineRefreshHandler extends Handler {

    PriceLineRefreshHandler(final ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final ClosePriceLineActivity activity;

    @Override
    public final void handleMessage(final Message msg) {

        ClosePriceLineActivity.measureViews(this.activity);

        //draw the price line
        this.activity.cpLineView.redraw();
        this.activity.cpLineView.invalidate();

        //draw the index line
        IndexView.setLabels(this.activity.indexLabels);
        this.activity.indexView.redraw();
        this.activity.indexView.invalidate();

        this.activity.moveLineView.updatePosition();

        ClosePriceLineActivity.updateHorizontalLine(this.activity);

        this.activity.dateView.updatePosition();


        ClosePriceLineActivity.updatePriceInfo(this.activity);
        ProgressOverlay.hideProgress();

        super.handleMessage(msg);
    }
}
