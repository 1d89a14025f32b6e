/*
 * A six-item grid menu at the bottom of the stock pages. init either records the pager that takes
 * page selections, or binds an activity and builds the grid once. setStock rebuilds the labels,
 * icons and selection flags for a stock and the chosen page. showPopup opens a single popup,
 * centred on the activity's window.
 */
package org.valreno.client.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.valreno.client.sapp.R;
import org.valreno.client.sapp.ViewPagerActivity;
import org.valreno.core.stock.Stock;

/**
 * The bottom menu of the stock pages: the sandbox, K-line and tick pages, review, training or
 * price alert, and home.
 */
public class BottomMenu extends LinearLayout {
	Activity activity;
	PopupWindow popup;
	/**
	 * The page item last selected. init reuses it when it rebuilds the menu.
	 */
	int lastPosition = 0;
	/**
	 * Set only when init receives a ViewPagerActivity.
	 */
	ViewPagerActivity selectionHandler;
	Stock stock;
	/**
	 * True only for stocks of market type 3.
	 */
	boolean notifyEnabled = false;
	MenuAdapter menuAdapter;
	/**
	 * Six entries, one per label. setStock swaps in the selected icon at the chosen page.
	 */
	int[] normalIconIds = { R.drawable.menu_normal, R.drawable.menu_normal, R.drawable.menu_normal,
			R.drawable.menu_normal, R.drawable.menu_normal, R.drawable.menu_normal };
	int[] selectedIconIds = { R.drawable.menu_selected, R.drawable.menu_selected, R.drawable.menu_selected,
			R.drawable.menu_selected, R.drawable.menu_selected, R.drawable.menu_selected };
	GridView menuList;

	public BottomMenu(Context context) {
		super(context);
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A group becomes the menu's activity; the stock pager only takes the page selection.
	 */
	public void init(Activity activity) {
		if (activity instanceof ViewPagerActivity) {
			selectionHandler = (ViewPagerActivity) activity;
			// Returns early: for the pager, the grid is not built and activity is left unchanged.
			return;
		}
		this.activity = activity;
		// The grid is built only once; later init calls reuse it.
		if (menuList == null) {
			menuList = new GridView(getContext());
			menuList.setNumColumns(normalIconIds.length);
			menuList.setOnItemClickListener(new MenuItemClickListener(this));
			addView(menuList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Rebuilds the menu with the stored stock and page, so the grid gets an adapter.
		setStock(stock, lastPosition);
	}

	/**
	 * Shows the stock's menu with the given page item selected. Price alerts are for A-shares;
	 * futures get training on the same item.
	 */
	public void setStock(Stock stock, int page) {
		this.stock = stock;
		notifyEnabled = stock != null && stock.getMarketType() == 3;
		String[] labels = { "沙盘", "K线", "分时", "复盘",
				stock != null && stock.getMarketType() == 2 ? "训练" : "提醒", "首页" };
		int[] flags = new int[labels.length];
		// The defaults are cloned, so marking a page never alters normalIconIds.
		int[] icons = normalIconIds.clone();
		// page must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		flags[page] = 1;
		icons[page] = selectedIconIds[page];
		lastPosition = page;
		menuAdapter = new MenuAdapter(this, labels, icons, flags);
		// Before init builds the grid, the adapter is kept but not attached.
		if (menuList != null)
			menuList.setAdapter(menuAdapter);
	}

	/**
	 * Pops content up over anchor; a tap on either closes it.
	 */
	public void showPopup(View anchor, View content) {
		// Any open popup is dismissed first, so only one shows at a time.
		if (popup != null && popup.isShowing())
			popup.dismiss();
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		anchor.setOnClickListener(new PopupCancelClickListener(this));
		content.setOnClickListener(new PopupDismissClickListener(this));
		// Centred on the activity's decor view, or on the anchor when no activity was set.
		popup.showAtLocation(activity == null ? anchor : activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
