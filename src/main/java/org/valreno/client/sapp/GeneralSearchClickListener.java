package org.valreno.client.sapp;

import android.view.View;
import android.view.ViewGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;

/**
 * Handles click event of search button
 * in the title bar.
 */
final class GeneralSearchClickListener implements View.OnClickListener {

    GeneralSearchClickListener(final GeneralActivityGroup group) {
        super();
        this.group = group;
    }

    /**
     * Enclosing activity group.
     */
    private final GeneralActivityGroup group;

    /**
     * Resets the title bar to mode 0, then opens SearchActivity inside bottomLayout within this
     * group, under the search key and with no extra argument.
     */
    @Override
    public final void onClick(final View view) {
        AppState.titleBar.setMode(0);
        ActivityNavigator.navigate(
                SearchActivity.class,
                RequestKeys.ggssKey,
                (ViewGroup) AppState.bottomLayout,
                group,
                null);
    }
}
