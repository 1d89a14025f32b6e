package org.valreno.client.sapp;

import android.view.View;
import android.widget.AdapterView;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;

/**
 * Handles selection event of the group menu items.
 */
final class FundGroupItemClickListener implements
AdapterView.OnItemClickListener {

    FundGroupItemClickListener(final FundActivityGroup group) {
        this.group = group;
    }

    /**
     * Enclosing activity.
     */
    private final FundActivityGroup group;

    /**
     * Both items set AppState.pendingText to jjKey before openChild. Position 0 opens
     * jjsjKey, position 1 opens jjzxKey, and any other position does nothing.
     */
    @Override
    public final void onItemClick(
            final AdapterView parent, final View view, final int position,
            final long id) {
        switch (position) {
        case 0:
            AppState.pendingText = RequestKeys.jjKey;
            FundActivityGroup.openChild(group, RequestKeys.jjsjKey);
            break;
        case 1:
            AppState.pendingText = RequestKeys.jjKey;
            FundActivityGroup.openChild(group, RequestKeys.jjzxKey);
            break;
        default:
            break;
        }
    }


}
