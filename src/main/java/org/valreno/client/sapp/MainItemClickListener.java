package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // pendingText always gets the same key that is passed to openMarket.
                AppState.pendingText = RequestKeys.hsKey;
                this.activity.openMarket(RequestKeys.hsKey);
                return;
            case 1:
                AppState.pendingText = RequestKeys.jjKey;
                this.activity.openMarket(RequestKeys.jjKey);
                return;
            case 2:
                // Position 2 opens the sf market, unless packageName equals sappPackage (ignoring
                // case). In that case it falls through to the my-info page, as positions 3 and
                // 9 do.
                if (!AppState.packageName.equalsIgnoreCase(AppConstants.sappPackage)) {
                    AppState.pendingText = RequestKeys.sfKey;
                    this.activity.openMarket(RequestKeys.sfKey);
                    return;
                }
                // otherwise falls through to the my-info page
            case 3:
            case 9:
                MainActivity.openMyInfos(this.activity);
                return;
            // Any other position does nothing.
            default:
                return;
        }
    }
}
