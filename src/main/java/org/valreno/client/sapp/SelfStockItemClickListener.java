/*
 * Records a tapped row as the selection and redraws the list so the highlight moves to it.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

final class SelfStockItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    SelfStockItemClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectedIndex = position;
        // SelfStockRowAdapter.getView highlights the row equal to selectedIndex, so the rebind
        // below is what moves the highlight.
        activity.listAdapter.setSelectedPosition(activity.selectedIndex);
        activity.listAdapter.notifyDataSetChanged();
        activity.stockListView.refreshView();
    }

    final SelfStockListActivity activity;
}
