/*
 * Builds the page of eight category buttons, sets the shared title bar and bottom menu for it,
 * then asks for the category list. BaguaHandler fills the buttons when the reply arrives.
 * topCategories is static so the category list page can read the chosen entry by index.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ApiRequest;

/**
 * 沪深八卦: one button per top category of the CategorySync reply. A button opens the category
 * list of that top category.
 */
public class BaguaActivity extends Activity {
	/**
	 * The top categories of the last reply, in the order of the buttons.
	 */
	static ArrayList topCategories = new ArrayList();
	Button[] categoryButtons = new Button[8];
	int selectedCategory;
	final Handler handler = new BaguaHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagua_page);
		// Eight ids, one for each entry of categoryButtons; the two arrays must stay the same
		// length.
		int[] ids = { R.id.bagua1, R.id.bagua2, R.id.bagua3, R.id.bagua4, R.id.bagua5, R.id.bagua6,
				R.id.bagua7, R.id.bagua8 };
		for (int i = 0; i < categoryButtons.length; i++) {
			categoryButtons[i] = (Button) findViewById(ids[i]);
			categoryButtons[i].setOnClickListener(new BaguaCategoryClickListener(this));
		}
		AppState.titleBar.setTitle("八卦");
		AppState.titleBar.setPage(RequestKeys.sgnlbKey);
		AppState.bottomMenu.setVisibility(View.GONE);
		HSStockActivityGroup.highlightTab(1);
		// The progress overlay is shown before the request, and BaguaHandler hides it once the
		// reply is handled.
		ProgressOverlay.showProgress();
		ApiRequest.syncCategories(AppState.pendingText, handler);
	}
}
