package org.valreno.client.sapp;

import android.view.View;

final class MinuteDealTabClickListener implements View.OnClickListener {
    final MinuteDealActivity activity;

    MinuteDealTabClickListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        // mingxi maps to mode 1 and baojia to 0. Any other view id passes -1 to selectTab.
        int mode = -1;
        if (viewId == R.id.mingxi) {
            mode = 1;
        } else if (viewId == R.id.baojia) {
            mode = 0;
        }
        MinuteDealActivity.selectTab(this.activity, mode);
    }
}
