/*
 * Shows four season icons in a two-column grid together with a count for each season. onCreate
 * sends a FundSeasonSumData request for the market in AppState.pendingText, and its reply is
 * delivered to FundSeasonDataHandler; showSeasonSums writes seasonSums into the four count labels
 * and gives each label and its count the same colour. A grid click goes through
 * FundSeasonItemClickListener, and openStockList opens StockListActivity with the fund market key
 * and the chosen menu index.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.valreno.client.adapter.SubFuncGridAdapter;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ApiRequest;

public class FundSeasonActivity extends Activity {
	/**
	 * One count per season in the order spring, summer, autumn, winter, as showSeasonSums reads
	 * them; it starts as four zeros.
	 */
	int[] seasonSums = new int[4];


	private static final int[] seasonIcons = new int[] {

	R.drawable.chun_arc, R.drawable.xia_arc,

	R.drawable.dong_arc, R.drawable.qiu_arc,

	};
	private GridView seasonGrid;

	TextView[] seasonSumViews;

	String TAG = "FundSeasonActivity";
	TimerTask refreshTask = null;
	String marketSelect;
	private LinearLayout seasonLayout;
	/**
	 * Created with the activity, so it exists before onCreate sends the request that replies to
	 * it.
	 */
	final Handler handler = new FundSeasonDataHandler(this);

	/**
	 * Looks up the views again on every call. Each season label and its count share
	 * AppConstants.chartLineColors[i]. The loop indexes a four-element view array by
	 * seasonSums.length, so seasonSums must not grow beyond four.
	 */
	static void showSeasonSums(FundSeasonActivity activity) {
		if (activity.seasonSums != null) {
			activity.seasonSumViews = new TextView[4];
			activity.seasonSumViews[0] = (TextView) activity.findViewById(R.id.spring_sum);
			activity.seasonSumViews[0].setText(String.valueOf(activity.seasonSums[0]));
			((TextView) activity.findViewById(R.id.spring)).setTextColor(AppConstants.chartLineColors[0]);
			activity.seasonSumViews[0].setTextColor(AppConstants.chartLineColors[0]);
			activity.seasonSumViews[1] = (TextView) activity.findViewById(R.id.summer_sum);
			activity.seasonSumViews[1].setText(String.valueOf(activity.seasonSums[1]));
			((TextView) activity.findViewById(R.id.summer)).setTextColor(AppConstants.chartLineColors[1]);
			activity.seasonSumViews[1].setTextColor(AppConstants.chartLineColors[1]);
			activity.seasonSumViews[2] = (TextView) activity.findViewById(R.id.autumn_sum);
			activity.seasonSumViews[2].setText(String.valueOf(activity.seasonSums[2]));
			((TextView) activity.findViewById(R.id.autumn)).setTextColor(AppConstants.chartLineColors[2]);
			activity.seasonSumViews[2].setTextColor(AppConstants.chartLineColors[2]);
			activity.seasonSumViews[3] = (TextView) activity.findViewById(R.id.winter_sum);
			activity.seasonSumViews[3].setText(String.valueOf(activity.seasonSums[3]));
			((TextView) activity.findViewById(R.id.winter)).setTextColor(AppConstants.chartLineColors[3]);
			activity.seasonSumViews[3].setTextColor(AppConstants.chartLineColors[3]);
			for (int i = 0; i < activity.seasonSums.length; i++) {
				activity.seasonSumViews[i].setText(String.valueOf(activity.seasonSums[i]));
			}
		}
	}

	/**
	 * Passes the market key and the chosen index as strings in the map; AppState.lastPosition is
	 * reset to -1 before StockListActivity opens.
	 */
	static void openStockList(FundSeasonActivity activity, int secondMenuSelect) {
		Map<String, String> map = new HashMap<>();
		map.put("marketSelect", String.valueOf(activity.marketSelect));
		map.put("secondMenuSelect", String.valueOf(secondMenuSelect));
		Log.d(activity.TAG, "marketSelect=" + activity.marketSelect + "*** secondMenuSelect=" + secondMenuSelect);
		AppState.lastPosition = -1;
		ActivityNavigator.navigate(StockListActivity.class, RequestKeys.hqlbKey, AppState.contentLayout,
				(ActivityGroup) activity.getParent(), map);
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.fund_circle);
		seasonGrid = (GridView) findViewById(R.id.gridViewSeason);
		seasonGrid.setNumColumns(2);
		SubFuncGridAdapter adapter = new SubFuncGridAdapter(this, seasonIcons);
		seasonGrid.setAdapter(adapter);
		seasonGrid.setOnItemClickListener(new FundSeasonItemClickListener(this));

		seasonLayout = (LinearLayout) this.findViewById(R.id.season_layout);
		// Fixed to the fund market key and sent with every stock list opened from this screen.
		marketSelect = RequestKeys.jjKey;
		AppState.titleBar.setTitle("基金监控");
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.titleBar.setPage(RequestKeys.sgnlbKey);

		String market = AppState.pendingText;
		String digest = ApiRequest.signRequest(AppState.lastName);
		// Names and values are parallel rows matched by position, as in
		// ClosePriceLineActivity.loadData.
		String[][] params = { { "Degist", "DeviceId", "ReqType", "Market" },
				{ digest, AppState.lastName, "FundSeasonSumData", market } };
		HttpRequester.send(AppConstants.serverUrl, params, handler);
	}

	@Override
	protected void onResume() {
		// Authorization is checked again on each resume through the parent ActivityGroup.
		SelfStockUtil.checkAuth((ActivityGroup) this.getParent(), TAG);
		super.onResume();

	}
}
