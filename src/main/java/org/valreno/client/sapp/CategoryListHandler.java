/*
 * Rebuilds CategoryListActivity's list from a category request result, on the thread that owns
 * this handler. A what of 0 means success: the "result" string is parsed into categoryList, turned
 * into displayList and given to the adapter, and then the progress overlay is hidden. Any other
 * what is passed to ErrorHandler as an error code, together with the activity's tag.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.client.ui.ProgressOverlay;

final class CategoryListHandler extends Handler {
    final CategoryListActivity activity;

    CategoryListHandler(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String result = msg.getData().getString("result");
            this.activity.categoryList = ResponseParser.parseCategories(result);
            // A selectedPosition of -1 means the list is built with buildList, which also applies
            // sortKey. Any other position filters by filterKey only.
            if (this.activity.selectedPosition != -1) {
                this.activity.displayList = CategoryListActivity.filterList(this.activity.categoryList, this.activity.filterKey);
            } else {
                this.activity.displayList = CategoryListActivity.buildList(this.activity.categoryList, this.activity.filterKey, this.activity.sortKey);
            }
            this.activity.adapter.update(true, this.activity.displayList);
            ProgressOverlay.hideProgress();
            return;
        }
        ErrorHandler.handleError(this.activity.getApplicationContext(), msg.what, "CategoryListActivity");
    }
}
