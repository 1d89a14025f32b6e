package org.valreno.client.sapp;

import android.view.View;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;

/**
 * Handles click event of search button
 * in the title bar.
 */
final class GeneralSearchClickListener implements View.OnClickListener {

    GeneralSearchClickListener(final GeneralActivityGroup group) {
        this.group = group;
    }

    /**
     * Enclosing activity group.
     */
    private final GeneralActivityGroup group;

    /**
     * Sets the title bar to the search page, then opens SearchActivity inside bottomLayout within this
     * group, under the search key and with no extra argument.
     */
    @Override
    public final void onClick(final View view) {
        AppState.titleBar.setPage(RequestKeys.ggssKey);
        ActivityNavigator.navigate(
                SearchActivity.class,
                RequestKeys.ggssKey,
                AppState.bottomLayout,
                group,
                null);
    }
}
