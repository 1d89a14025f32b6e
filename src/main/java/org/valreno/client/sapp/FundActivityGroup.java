/*
 * Shows the fund section as a two-column grid with one entry per title, where titles and icons are
 * paired by position. Item clicks go through FundGroupItemClickListener, and openChild opens
 * FundSeasonActivity or SelfFundListActivity in AppState.contentLayout for the matching key.
 * Creating the group also rebuilds AppState.secondaryList from AppState.cachedList, keeping only
 * entries whose codes Stock.isFundCode accepts.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import org.valreno.client.adapter.FuncGridAdapter;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.model.StockInfo;
import org.valreno.core.stock.Stock;

public class FundActivityGroup extends ActivityGroup {
	private String TAG = "FundActivityGroup";

	private static int[] iconIds = new int[] {

			R.drawable.icon3, R.drawable.icon9,

	};
	private GridView gridView;
	private static int columnCount = 2;
	private static String[] titles = new String[] { "基金监控", "自选基金" };

	/**
	 * Keys other than jjsjKey and jjzxKey open nothing.
	 */
	static void openChild(FundActivityGroup group, String key) {
		if (key.equals(RequestKeys.jjsjKey)) {
			ActivityNavigator.navigate(FundSeasonActivity.class, key, AppState.contentLayout,
					group, null);
		}
		if (key.equals(RequestKeys.jjzxKey)) {
			ActivityNavigator.navigate(SelfFundListActivity.class, key, AppState.contentLayout,
					group, null);
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.fund_grid);
		AppState.titleBar.setTitle("基金");
		AppState.sideLayout.setVisibility(View.VISIBLE);
		gridView = (GridView) findViewById(R.id.gridViewHome);
		gridView.setNumColumns(columnCount);
		FuncGridAdapter adapter = new FuncGridAdapter(this,
				FundActivityGroup.titles,
				iconIds);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new FundGroupItemClickListener(this));
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.titleBar.setPage(RequestKeys.sgnlbKey);

		// Rebuilt on every create, so it reflects cachedList at that moment; an empty cached list
		// gives an empty list.
		AppState.secondaryList = new ArrayList<StockInfo>();
		for (int i = 0; i < AppState.cachedList.size(); i++) {
			StockInfo stock = (StockInfo) AppState.cachedList.get(i);
			if (Stock.isFundCode(stock.getCode())) {
				AppState.secondaryList.add(stock);
			}
		}
		Log.d(TAG, "fund self stockList=" + AppState.secondaryList.size());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Clearing AppState.mainLayout stops ClosePriceLineActivity.measureViews from subtracting
		// its height.
		if (AppState.mainLayout != null) {
			AppState.mainLayout = null;
		}
		// Authorization is checked on every resume against the parent ActivityGroup, tagged with
		// this class's name.
		SelfStockUtil.checkAuth((ActivityGroup) this.getParent(), TAG);
		super.onResume();

	};
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	};
}
