/*
 * Any click on the attached view calls the activity's reload. Which view was clicked is not
 * checked.
 */
package org.valreno.client.sapp;

import android.view.View;

final class MinuteDealRefreshClickListener implements View.OnClickListener {
    final MinuteDealActivity activity;

    MinuteDealRefreshClickListener(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.reload();
    }
}
