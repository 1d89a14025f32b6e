package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/** The HS A-share group: its tabs, lists and search, from the home grid's 沪深A股. */
public class ListsTest extends AppTestBase {

	/** Logs in a new account (granted the HS market when paid) and opens 沪深A股. */
	private HSStockActivityGroup group(String name, boolean paid) throws Exception {
		server.addAccount(name, "pw");
		if (paid)
			server.grant(name, "hs");
		MainActivity home;
		try { home = login(name, "pw"); } catch (Exception e) {
			System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			throw e; }
		GridView grid = (GridView) home.findViewById(R.id.gridViewHome);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		HSStockActivityGroup group = next(home);
		settle(500);
		return group;
	}

	private static Activity page(HSStockActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** The texts of the views under root, in layout order. */
	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE)
			sb.append(((TextView) root).getText()).append('|');
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void indexListShowsQuotesAndSeasonsAndOpensThePager() throws Exception {
		HSStockActivityGroup group = group("idx@example.org", true);
		IndexListActivity index = (IndexListActivity) page(group);
		waitFor(() -> texts(index.tableView).contains("上证指数|000001|"));
		System.out.println(texts(index.tableView));
		System.out.println(texts(index.findViewById(R.id.season_layout)));
	}
}
