/*
 * Shows four stock pools as a two-column icon grid and, on creation, sends a PoolSumData request
 * for the market in AppState.pendingText, with the reply going to poolHandler. A pick from the
 * grid goes through openPool. openPool reads poolCounts, whose entries start at zero, and either
 * shows a toast for an empty pool or opens StockListActivity with the pool's menu number.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.adapter.SubFuncGridAdapter;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.ToastUtil;

public class StockPoolActivity extends Activity {
	TextView dateView;
	/**
	 * Four icons, one per grid cell; with two columns the grid is two by two.
	 */
	private static final int[] poolIcons = { R.drawable.pool_bs,
		R.drawable.pool_wj, R.drawable.pool_rq, R.drawable.pool_jq };
	private GridView gridView;
	PopupWindow popupWindow=null;
	String logTag = "StockPoolActivity";
	/**
	 * Sent as "marketSelect" by openPool; it is fixed here, while onCreate's request uses
	 * AppState.pendingText instead.
	 */
	String market="HS";
	/**
	 * One count per pool, indexed by menu number minus 201.
	 */
	int[] poolCounts=new int[4];
	static String[] poolNames = { "保守池", "稳健池", "人气池", "进取池" };

	final Handler poolHandler=new PoolDataHandler(this);

	/**
	 * 打开股票池列表，池为空时提示
	 */
	void openPool(int menu, String poolName) {
		if (this.poolCounts[menu - 201] == 0) {
			ToastUtil.showCenteredToast(this.getApplicationContext(), "今日" + poolName + "为空", Toast.LENGTH_SHORT);
		} else {
			Map map = new HashMap();
			map.put("marketSelect", String.valueOf(this.market));
			map.put("secondMenuSelect", String.valueOf(menu));
			AppState.lastPosition = -1;
			ActivityNavigator.navigate(StockListActivity.class, RequestKeys.hqlbKey, AppState.contentLayout,
					(ActivityGroup) this.getParent(), map);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.poolstock_page);
		this.dateView = (TextView) this.findViewById(R.id.date);
		gridView=(GridView) this.findViewById(R.id.pool_arc_grid);
		this.gridView.setNumColumns(2);
		this.gridView.setAdapter(new SubFuncGridAdapter(this, poolIcons));
		this.gridView.setOnItemClickListener(new PoolItemClickListener(this));
		Button descButton=(Button) this.findViewById(R.id.desc_btn);
		descButton.setOnClickListener(new DescClickListener(this));
		AppState.titleBar.setTitle("股票池");
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.currentView.setVisibility(View.VISIBLE);
    	AppState.titleBar.setPage(RequestKeys.hsgpcKey);
		String marketKey=AppState.pendingText ;
		String digest=ApiRequest.signRequest(AppState.lastName);
		// Row 0 holds field names and row 1 the values, paired by column; the digest is computed
		// from the device id in AppState.lastName.
		String[][] params={
				{"Degist","DeviceId","ReqType","Market"},
				{digest,AppState.lastName,"PoolSumData",marketKey}
		};
		HttpRequester.send(AppConstants.serverUrl, params, poolHandler);

	}

	@Override
	public void onDestroy() {
		Log.d(logTag, logTag + ":       onDestroy..............");
		popupWindow=null;
		System.gc();
		super.onDestroy();
	}

	@Override
    protected void onPause() {
		Log.d(logTag, logTag + ":       OnPause..............");
		super.onPause();
	}
	protected void onResume() {
		// The cast requires the parent to be an ActivityGroup.
		SelfStockUtil.checkAuth((ActivityGroup) this.getParent(),logTag);
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "        onStop.................");
		// The popup reference is dropped on stop as well as on destroy.
		popupWindow=null;
		System.gc();
		super.onStop();
	}

}
