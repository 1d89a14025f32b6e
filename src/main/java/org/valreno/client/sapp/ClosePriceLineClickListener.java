/*
 * Click handler whose only step is calling loadData on the ClosePriceLineActivity it was built
 * with.
 */
package org.valreno.client.sapp;

import android.view.View;

final class ClosePriceLineClickListener implements View.OnClickListener {

    ClosePriceLineClickListener(ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadData();
    }

    final ClosePriceLineActivity activity;

}
