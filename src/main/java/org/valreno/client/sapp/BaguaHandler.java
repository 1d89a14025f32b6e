/*
 * Turns a successful reply (what 0) into button labels and hides the progress overlay. Any other
 * what code goes to ErrorHandler with the tag BaguaActivity.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.CategoryItem;

/**
 * Labels the Bagua buttons with the top categories of the CategorySync reply and hides the rest.
 */
final class BaguaHandler extends Handler {
	final BaguaActivity activity;

	BaguaHandler(BaguaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			// Filtering with "" keeps only the categories whose path has no separator, which is
			// the top level.
			BaguaActivity.topCategories = CategoryListActivity.filterList(
					ResponseParser.parseCategories(message.getData().getString("result")), "");
			for (int i = 0; i < activity.categoryButtons.length; i++) {
				if (i < BaguaActivity.topCategories.size()) {
					activity.categoryButtons[i].setText(((CategoryItem) BaguaActivity.topCategories.get(i)).getPath());
				} else {
					// Only the first eight categories get buttons; a shorter list hides the unused
					// ones.
					activity.categoryButtons[i].setVisibility(View.GONE);
				}
			}
			ProgressOverlay.hideProgress();
		} else {
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, "BaguaActivity");
		}
	}
}
