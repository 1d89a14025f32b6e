/*
 * Home screen that shows market and function shortcuts in an icon grid and routes taps to other
 * screens. onCreate sets up a fresh Session and navigation history in AppState, then for one
 * package swaps the static grid data for a three-item set with an animated image and a description
 * button. Back opens a confirm dialog instead of leaving directly. Each resume fetches
 * self-selected stocks and starts an update-check thread; for another package it goes straight to
 * the futures market, which finishes this activity.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.valreno.client.adapter.FuncGridAdapter;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.ui.gifview.GifDisplayMode;
import org.valreno.client.ui.gifview.GifView;
import org.valreno.client.cache.NavigationHistory;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.Session;

public class MainActivity extends Activity {

	/**
	 * Static, so the three-column set chosen in onCreate stays for later instances in the same
	 * process.
	 */
	private static int gridColumns = 4;

    /**
     * Parallel to labels: the icon and label at one position form one grid cell.
     */
    private static int[] iconIds = {
        R.drawable.icon7, R.drawable.icon3, R.drawable.icon9, R.drawable.icon11,
        R.drawable.icon10, R.drawable.icon6, R.drawable.icon4, R.drawable.icon5,
        R.drawable.icon12, R.drawable.icon13, R.drawable.icon14 };

    private static String[] labels = {
        "沪深A股",
        "基金",
        "股指期货",
        "港股",
        "美股",
        "外汇",
        "黄金",
        "农产品",
        "能源",
        "我",
        "重登陆" };

	static String TAG = "MainActivity";
	GifView gifView;
	private GridView gridView;

	View.OnClickListener descClickListener = new MainImageClickListener(this);

	/**
	 * Passes the market key in a HashMap under "marketSelect", wrapped as "map" in the Bundle. The
	 * checks are separate ifs, so only a matching key launches a group, and the activity finishes
	 * even when none matches.
	 */
	final void openMarket(String market) {
		HashMap hashMap = new HashMap();
		hashMap.put("marketSelect", market);
		Bundle arguments = new Bundle();
		arguments.putSerializable("map", hashMap);

		if (market.equalsIgnoreCase(RequestKeys.hsKey)) {
			ActivityNavigator.launch(HSStockActivityGroup.class, this, arguments, RequestKeys.hsagKey);
		}
		if (market.equalsIgnoreCase(RequestKeys.jjKey)) {
			ActivityNavigator.launch(GeneralActivityGroup.class, this, arguments, RequestKeys.hsjjKey);
		}
		if (market.equalsIgnoreCase(RequestKeys.sfKey)) {
			ActivityNavigator.launch(GeneralActivityGroup.class, this, arguments, RequestKeys.gzqhKey);
		}
		finish();
	}

	static void openMyInfos(MainActivity activity) {
		activity.startActivity(new Intent(activity, MyInfosActivity.class));
	}

	/**
	 * Clears the shared login and list state in AppState before closing the home screen.
	 */
	static void resetSession(MainActivity activity) {
		AppState.checkResult = null;
		AppState.pendingText = "";
		AppState.isRunning = false;
		AppState.cachedList = null;
		AppState.secondaryList = null;
		AppState.userSession = null;
		activity.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean handled;
		// Returning true consumes Back, so the dialog decides whether to leave.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			Log.d(TAG, TAG + ":  dispatchKeyEvent");
			handled = true;
			(new AlertDialog.Builder(this))
			.setMessage("您确定要退出吗?")
			.setPositiveButton("确定", 
					new LogoutClickListener(this))
					.setNegativeButton("取消", 
							new DismissClickListener(this))
							.create().show();
		} else {
			handled = super.dispatchKeyEvent(keyEvent);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Each creation replaces the shared Session.
		AppState.controller = new Session();
		// An existing history is reset in place instead of replaced.
		if (AppState.navigationHistory != null) {
			NavigationHistory.reset();
		} else {
			AppState.navigationHistory = NavigationHistory.getInstance();
		}
		if (AppState.packageName.equalsIgnoreCase(AppConstants.sappPackage)) {
			labels = new String[] { "沪深A股", "基金", "我" };
			iconIds = new int[] { R.drawable.icon7, R.drawable.icon3, R.drawable.icon13 };
			gridColumns = 3;
			((RelativeLayout)findViewById(R.id.rl_hs)).setVisibility(View.VISIBLE);
			gifView = (GifView)findViewById(R.id.gifImage);
			gifView.play();
			gifView.setShowType(GifDisplayMode.COVER);
			((Button)findViewById(R.id.desc_btn)).setOnClickListener(descClickListener);
		}

		gridView = (GridView) findViewById(R.id.gridViewHome);
		gridView.setNumColumns(gridColumns);
		FuncGridAdapter imageAdapter = new FuncGridAdapter(this, labels, iconIds);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new MainItemClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return the newest intent for later lifecycle calls.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......................");
		// gifView is only set in onCreate, so after a pause it stays null.
		gifView = null;
		System.gc();
		super.onPause();
	}

	@Override
	protected void onResume() {
		SelfStockUtil.requestSelfStocks();
		(new UpdateCheckThread(this)).start();

		// Runs on every resume for this package; openMarket then finishes this activity.
		if(AppState.packageName.equalsIgnoreCase(AppConstants.ifappPackage)) {
			AppState.pendingText = RequestKeys.sfKey;
			openMarket(RequestKeys.sfKey);
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop.......................");
		gifView = null;
		System.gc();
		super.onStop();
	}
}
