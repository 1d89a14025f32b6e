/*
 * Handler that, on any message, hides the training screen's zoom-in and zoom-out controls;
 * INVISIBLE keeps their layout space, unlike GONE.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

 final class HideViewsHandler extends Handler {

    HideViewsHandler(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.zoomInView.setVisibility(View.INVISIBLE);
        activity.zoomOutView.setVisibility(View.INVISIBLE);
        super.handleMessage(message);
    }

    final TrainingActivity activity;

}
