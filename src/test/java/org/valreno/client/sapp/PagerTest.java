package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.valreno.client.config.AppState;

/** The stock pager (issue 5): opened from a row of the index list as a user does it. */
public class PagerTest extends AppTestBase {

	/** Logs in a new account (granted hs when paid), opens 沪深A股 and taps the index row named row. */
	private ViewPagerActivity open(String name, boolean paid, String row) throws Exception {
		server.addAccount(name, "pw");
		if (paid)
			server.grant(name, "hs");
		MainActivity home = login(name, "pw");
		GridView grid = (GridView) home.findViewById(R.id.gridViewHome);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		HSStockActivityGroup group = next(home);
		settle(500);
		IndexListActivity index = (IndexListActivity) group.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> find(index.tableView, row) != null);
		View cell = find(index.tableView, row);
		while (!cell.hasOnClickListeners())
			cell = (View) cell.getParent();
		cell.performClick();
		settle(1500);
		return (ViewPagerActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	private static String title() {
		return ((TextView) AppState.titleBar.findViewById(R.id.titleName)).getText().toString();
	}

	@Test
	public void unpaidAccountOpensAStockOnTheTickPage() throws Exception {
		ViewPagerActivity pager = open("tick@example.org", false, "沪深300");
		MinuteDealActivity deal = (MinuteDealActivity) pager.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> deal.tickRecords != null);
		assertEquals("沪深300-分时", title());
		System.out.println(pager.getSupportFragmentManager().getFragments());
	}
}
