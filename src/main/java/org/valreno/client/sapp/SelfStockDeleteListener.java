/*
 * Holds only the activity. Each onItemDelete call passes its position unchanged to the static
 * confirmDelete.
 */
package org.valreno.client.sapp;

import org.valreno.client.ui.slist.OnItemDeleteListener;

/**
 * Sends a row's delete gesture to the activity's dialog for that list position.
 */
final class SelfStockDeleteListener implements OnItemDeleteListener {
    SelfStockDeleteListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemDelete(int position) {
        // No range check is made here; confirmDelete receives the position as is.
        SelfStockListActivity.confirmDelete(activity, position);
    }

    final SelfStockListActivity activity;
}
