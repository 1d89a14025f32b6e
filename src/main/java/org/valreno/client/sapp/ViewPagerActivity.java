/*
 * Shows stock views in a horizontal ViewPager of up to three pages: minute (shapan), K-line and
 * deal. Each page holds a VerticalViewPager that pages through the stocks in AppState.controller's
 * list. onCreate builds one fragment per stock for every vertical pager. The turn and change
 * listeners then drive selectPage and the select*Page methods. Those methods stop the fragment at
 * the old stockIndex, record the new index both here and in the controller, and start the new
 * fragment. pageNo and stockIndex are the shared state that locates the live fragment. onResume
 * posts a delayed refresh message that onPause withdraws.
 */
package org.valreno.client.sapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.Session;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.viewpager.HorizontalPagerAdapter;
import org.valreno.client.viewpager.OnPageTurnListener;
import org.valreno.client.viewpager.VerticalPagerAdapter;
import org.valreno.client.viewpager.VerticalViewPager;

public class ViewPagerActivity extends FragmentActivity {

	private ViewPager viewPager;
	private List pageViews;
	private LayoutInflater inflater;
	private View shapanView;
	private View klineView;
	private View dealView;
	VerticalViewPager shapanPager;
	VerticalViewPager klinePager;
	VerticalViewPager dealPager;
	private List shapanPages, klinePages, dealPages;
	private String logTag = "ViewPagerActivity";

	int stockIndex = 0; // 纵向股票列表当前选择的股票序号
	int pageNo = 0; // 当前横向页序号 0:分时，1:K线，2:分笔
	/**
	 * selectPage clears these flags and then tests them. If setCurrentPosition leads to a
	 * select*Page call, that call sets the flag, and the explicit call that follows is skipped, so
	 * the page loads once.
	 */
	private boolean pageLoaded[] = new boolean[3]; // 用来标志股票翻页
	private int offscreenPageLimit = 2; // all three pages stay, so a page exists before it is selected

	// Message Handlers
	Handler refreshHandler = new PagerRefreshHandler(this);

	// Viewpager listeners
	public OnPageTurnListener shapanTurnListener = new ShapanPageTurnListener(this);
	public OnPageTurnListener klineTurnListener = new KLinePageTurnListener(this);
	public OnPageTurnListener dealTurnListener = new DealPageTurnListener(this);
	public OnPageChangeListener changeListener = new PagerChangeListener(this);

	/**
	 * 1。分时THREEPAGEVIEW
	 */
	private static List createShapanPages() {
		// Builds one MinuteShapanActivity per stock, tagged with its list index as a string. The
		// list is exactly as long as the controller's stock list, so stockIndex must lie inside
		// it. An empty stock list gives an empty list.
		List list = new ArrayList();
		for (int i = 0; i < AppState.controller.getStockList().size(); i++) {
			Map tag = new HashMap();
			tag.put("index", String.valueOf(i));
			list.add(MinuteShapanActivity.newInstance(tag));
		}
		return list;
	}

	/**
	 * 2。K线THREEPAGEVIEW
	 */
	private static List createKlinePages() {
		// Builds the K-line counterpart of createShapanPages: one fragment per stock, same index
		// tags.
		List list = new ArrayList();
		for (int i = 0; i < AppState.controller.getStockList().size(); i++) {
			Map tag = new HashMap();
			tag.put("index", String.valueOf(i));
			list.add(KLineActivity.newInstance(tag));
		}
		return list;
	}
	
	/**
	 * 设置当前页面为选中股票的分时图界面
	 * 
	 * @param stockIndex
	 */
	final void selectShapanPage(int stockIndex) {
		// The parameter shadows the field. Until this.stockIndex is overwritten below, it still
		// names the old fragment, which is why refresh is stopped before the assignment. Otherwise
		// the old stock would keep refreshing.
		pageLoaded[0] = true;
		((MinuteShapanActivity) shapanPages.get(this.stockIndex))
				.stopRefresh();
		this.stockIndex = stockIndex;
		Log.d(logTag, "        setShapanPageSelected： "
				+ "         stock_index=" + this.stockIndex);
		// Keeps the controller's index in step, so syncPagerPosition and other readers of the
		// controller see the same stock.
		AppState.controller.setStockIndex(stockIndex);
		((MinuteShapanActivity) shapanPages.get(this.stockIndex)).startRefresh();
	}

	/** 将当前横向页的纵向翻页器定位到当前选中的股票 */
	void syncPagerPosition() {
		// Moves only the vertical pager of the current horizontal page. The other two keep their
		// position until selectPage places them.
		if (pageNo == 0)
			shapanPager.setCurrentPosition(AppState.controller.getStockIndex());
		if (pageNo == 1)
			klinePager.setCurrentPosition(AppState.controller.getStockIndex());
		if (pageNo == 2)
			dealPager.setCurrentPosition(AppState.controller.getStockIndex());
	}

	/**
	 * 3。分笔THREEPAGEVIEW
	 */
	private static List createDealPages() {
		// Builds the deal counterpart: one MinuteDealActivity per stock, same index tags.
		List list = new ArrayList();
		for (int i = 0; i < AppState.controller.getStockList().size(); i++) {
			Map tag = new HashMap();
			tag.put("index", String.valueOf(i));
			list.add(MinuteDealActivity.newInstance(tag));
		}
		return list;
	}

	/**
	 * 设置当前页面为选中股票的K线界面
	 * 
	 * @param stockIndex
	 */
	final void selectKlinePage(int stockIndex) {
		// Same order as selectShapanPage: cancel the old fragment's timers while this.stockIndex
		// still names it, then switch and reload the chart.
		pageLoaded[1] = true;
		((KLineActivity) klinePages.get(this.stockIndex)).cancelTimers();
		this.stockIndex = stockIndex;
		Log.d(logTag, "        setKlinePageSelected： "
				+ "         stock_index=" + this.stockIndex);
		AppState.controller.setStockIndex(stockIndex);
		((KLineActivity) klinePages.get(this.stockIndex)).reloadChart();

	}

	/**
	 * 停止当前页面的刷新
	 */
	private void pauseCurrentPage() {
		// Finds the live fragment from the current pageNo and stockIndex. It must run before
		// either value changes, which is why selectPage calls it first.
		if (pageNo == 0)
			((MinuteShapanActivity) shapanPages.get(stockIndex))
					.stopRefresh();
		if (pageNo == 1)
			((KLineActivity) klinePages.get(stockIndex)).cancelTimers();
		if (pageNo == 2)
			((MinuteDealActivity) dealPages.get(stockIndex))
					.cancelTimers();
	}

	/** 设置当前页面为选中股票的分笔界面 */
	final void selectDealPage(int stockIndex) {
		// Same order as the other select methods: stop the old fragment, switch the index, then
		// ask the new fragment to update.
		pageLoaded[2] = true;
		((MinuteDealActivity) dealPages.get(this.stockIndex))
				.cancelTimers();
		this.stockIndex = stockIndex;
		Log.d(logTag, "        setDealPageSelected： "
				+ "         stock_index=" + this.stockIndex);
		AppState.controller.setStockIndex(stockIndex);
		((MinuteDealActivity) dealPages.get(this.stockIndex)).sendUpdate();
	}

	/**
	 * 逐页翻页
	 * 
	 * @param page
	 */
	public final void selectPage(int page) {
		Log.d(logTag, "横行翻页：" + "   position= " + page + "   stocklist_index="
				+ stockIndex);
		// Fresh flags for this turn, so only a load triggered during this call can skip the
		// explicit one.
		pageLoaded = new boolean[3];
		pauseCurrentPage();
		// Without running state, onCreate added only the deal view, so any requested page is
		// handled as deal. For example, page 0 gives pageNo 2.
		this.pageNo = AppState.isRunning ? page : 2; // 无权限时只有分笔页
		// The horizontal pager gets the raw page number, not pageNo. With the single deal view
		// present, page 0 is that view.
		viewPager.setCurrentItem(page);
		if (pageNo == 0) {
			if (!AppState.isRunning) {
				dealPager.setCurrentPosition(stockIndex);
				if (!pageLoaded[2])
					selectDealPage(stockIndex);
				pageLoaded[2] = false;
			} else {
				shapanPager.setCurrentPosition(stockIndex);
				if (!pageLoaded[0])
					selectShapanPage(stockIndex);
				pageLoaded[0] = false;
			}
		}
		// Each branch first aligns the page's vertical pager with stockIndex, then loads that
		// stock unless the alignment already did.
		if (pageNo == 1) {
			klinePager.setCurrentPosition(stockIndex);
			if (!pageLoaded[1])
				selectKlinePage(stockIndex);
			pageLoaded[1] = false;
		}
		if (pageNo == 2) {
			dealPager.setCurrentPosition(stockIndex);
			if (!pageLoaded[2])
				selectDealPage(stockIndex);
			pageLoaded[2] = false;
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horizontal_viewpager);

		// The launching intent must carry a "bundle" extra. When its "map" is present,
		// horizontal_page_no must be a decimal string. Without the map, pageNo stays 0.
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		Map params = (Map) bundle.getSerializable("map");
		if (params != null) {
			pageNo = Integer.valueOf((String) params.get("horizontal_page_no"));
		}

		// A waiting userSession chooses the list and the stock, forces the first page, and sets
		// isRunning so all three views are added. If its code is found (position >= 0),
		// AppState.secondaryList is used at that position. Otherwise the notified-stock list is
		// used from index 0. For example, position -1 gives the notified list at index 0, and
		// position 4 gives secondaryList at index 4.
		if (AppState.userSession != null) {
			Log.d(logTag, "    StaticVariable.notifyResultVO.code="
					+ AppState.userSession.getCode());
			AppState.isRunning = true;
			int position = SelfStockUtil
					.indexOfStock(AppState.userSession.getCode());
			Log.d(logTag, "position=" + position);
			if (AppState.controller == null)
				AppState.controller = new Session();
			// Resets the controller before the new list and index are set, so nothing from an
			// earlier list remains.
			AppState.controller.reset();
			AppState.controller.setStockList(position < 0 ? SelfStockUtil.notifiedStock() : AppState.secondaryList);
			AppState.controller.setStockIndex(Math.max(position, 0));
			pageNo = 0;
			// Used once: later pages must not jump back to this stock.
			AppState.userSession = null;
		}
		
		AppState.bottomMenu.init(this);
		AppState.titleBar.setPage(RequestKeys.hxfyKey);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		this.getLayoutInflater();
		inflater = LayoutInflater.from(this);
		shapanView = inflater.inflate(R.layout.check_shapan, null);
		shapanPager = (VerticalViewPager) shapanView
				.findViewById(R.id.check_one);
		klineView = inflater.inflate(R.layout.check_kline, null);
		klinePager = (VerticalViewPager) klineView.findViewById(R.id.check_two);
		dealView = inflater.inflate(R.layout.check_deal, null);
		dealPager = (VerticalViewPager) dealView
				.findViewById(R.id.check_Three);
		// Adds one view (deal only) or all three, in the order shapan, K-line, deal; horizontal
		// page numbers follow this order.
		List views = new ArrayList();
		if (!AppState.isRunning)
			views.add(dealView);
		else {
			views.add(shapanView);
			views.add(klineView);
			views.add(dealView);
		}
		pageViews = views;

		HorizontalPagerAdapter pageAdapter = new HorizontalPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(changeListener);
		viewPager.setOffscreenPageLimit(offscreenPageLimit);

		// All three vertical pagers are always built, even when only the deal view is shown. This
		// keeps every page list filled for the casts and lookups in the select and pause methods.
		shapanPages = createShapanPages();
		VerticalPagerAdapter shapanAdapter = new VerticalPagerAdapter(
				getSupportFragmentManager(), shapanPages, 0);
		shapanPager.setAdapter(shapanAdapter);
		shapanPager.addPageTurnListener(shapanTurnListener);
		shapanPager.init();

		klinePages = createKlinePages();
		VerticalPagerAdapter klineAdapter = new VerticalPagerAdapter(
				getSupportFragmentManager(), klinePages, 1);
		klinePager.setAdapter(klineAdapter);
		klinePager.addPageTurnListener(klineTurnListener);
		klinePager.init();

		dealPages = createDealPages();
		VerticalPagerAdapter dealAdapter = new VerticalPagerAdapter(
				getSupportFragmentManager(), dealPages, 2);
		dealPager.setAdapter(dealAdapter);
		dealPager.addPageTurnListener(dealTurnListener);
		dealPager.init();

		// Title bar next and previous buttons step through pages via these listeners.
		AppState.titleBar.setJumpDownListener(new NextPageClickListener(this));
		AppState.titleBar.setJumpUpListener(new PrevPageClickListener(this));
	}

	@Override
	public void onPause() {
		Log.d(logTag, logTag + ":       OnPause.............."
				+ "       horizontal_page_no=" + pageNo);
		// the page refresh that onResume posted waits for the next resume, not for a paused or closed pager
		refreshHandler.removeMessages(1);
		// Stops the visible fragment's refresh before the activity pauses.
		pauseCurrentPage();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Schedules message 1 one second after resuming; onPause removes it if it is still
		// pending.
		refreshHandler.sendEmptyMessageDelayed(1, 1000);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, logTag + ":       onDestroy.............");
		// Drops the references to views, pagers and fragment lists when the activity is destroyed.
		viewPager = null;
		pageViews = null;
		shapanView = null;
		klineView = null;
		dealView = null;
		shapanPager = null;
		klinePager = null;
		dealPager = null;
		shapanPages = null;
		klinePages = null;
		dealPages = null;
		System.gc();
		super.onDestroy();
	}

}
