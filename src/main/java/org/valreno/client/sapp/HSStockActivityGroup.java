/*
 * Hosts a five-tab stock screen group. onCreate binds the shared AppState views from hs_func_grid
 * and wires five tab buttons to TabClickListener. When no user session exists, it also clicks the
 * first tab. switchTab maps a tab index to a child activity and history key and loads it into
 * contentLayout, unless AppState.isBusy is set. highlightTab recolors the static tabButtons array,
 * which child pages such as HSSeasonActivity call into. Back presses go through dispatchKeyEvent
 * to returnToPrevious, which pops navigationHistory. onResume restarts the bottom info view and
 * messages NotifiedStockOpenHandler; onStop stops the view and finishes the group.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.model.HistoryEntry;
import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.update.ActivityNavigator;

/**
 * 沪深类Activity组
 */
public class HSStockActivityGroup extends ActivityGroup {
    String logTag = "HSStockActivityGroup";

    /**
     * Receives an empty message 0 on every onResume.
     */
    final Handler handler = new NotifiedStockOpenHandler(this);

    View.OnClickListener searchListener = new SearchClickListener(
            this);
    /**
     * 顶部条按钮
     */
    View.OnClickListener titleListener = new GroupClickListener(this);

    View.OnClickListener tabClickListener = new TabClickListener(
            this);
    /**
     * Static so child activities can call highlightTab. It stays null until onCreate fills it with
     * five buttons, and each onCreate replaces it.
     */
    static Button[] tabButtons = null;

    public static void highlightTab(int index) {
        // Every button gets the black background, then only the one at index gets blue; index must
        // be 0 to 4.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setBackgroundResource(R.drawable.landmineblackbtn);
        }
        tabButtons[index].setBackgroundResource(R.drawable.landminebluebtn);
    }

    /**
     * 切换到所选标签对应的页面
     */
    static void switchTab(HSStockActivityGroup group, int index) {
        System.out.println(group.logTag + ":     StaticVariable.isBusyOfRunning="
                + AppState.isBusy);
        // Tab taps are ignored while isBusy is true. onCreate resets it to false.
        if (!AppState.isBusy) {
            // Indexes outside 0 to 4 match no branch and do nothing. Each branch opens its page
            // with null params.
            if (index == 0) {
                ActivityNavigator.navigate(IndexListActivity.class, RequestKeys.hszsKey,
                        AppState.contentLayout, group, null);
            }
            if (index == 1) {
                ActivityNavigator.navigate(BaguaActivity.class, RequestKeys.hsbgKey,
                        AppState.contentLayout, group, null);
            }
            if (index == 2) {
                ActivityNavigator.navigate(HSSeasonActivity.class, RequestKeys.hssjKey,
                        AppState.contentLayout, group, null);
            }
            if (index == 3) {
                ActivityNavigator.navigate(StockPoolActivity.class, RequestKeys.hsgpcKey,
                        AppState.contentLayout, group, null);
            }
            if (index == 4) {
                // lastPosition is reset to -1 before the self stock list opens.
                AppState.lastPosition = -1;
                ActivityNavigator.navigate(SelfStockListActivity.class, RequestKeys.hszxKey,
                        AppState.contentLayout, group, null);
            }
        }
    }

    /**
     * Back handling. It logs the history, then leaves for MainActivity when the current entry is
     * hsag. Otherwise it reopens the current entry's target with its id and params in
     * bottomLayout. It expects navigationHistory to have a current entry.
     */
    final void returnToPrevious() {
        // Logs every history entry before popping, for tracing back navigation.
        for (int i = 0; i < AppState.navigationHistory.getSize(); i++) {
            Log.d(this.logTag, "i=" + i + "*********"
                    + AppState.navigationHistory.getItem(i).toString());
        }

        HistoryEntry info = AppState.navigationHistory.popPrevious();
        Log.d(this.logTag, "*******  return :         id=" + info.getId()
                + "   " + "**** size=" + AppState.navigationHistory.getSize());
        if (info.getId().equals(RequestKeys.hsagKey)) {
            System.out
                    .println(this.logTag + "   " + "goto_MainActivity()");
            // Wrapped so that a failure while detaching still lets MainActivity start and the
            // group finish.
            try {
                ProgressOverlay.detachProgress(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ActivityNavigator.navigate(info.getTarget(), info
                    .getId(), AppState.bottomLayout,
                    this, info.getParams());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the ACTION_DOWN of the back key is consumed, so returnToPrevious runs once per
        // press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(this.logTag, logTag + ":  dispatchKeyEvent");
            returnToPrevious();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * 初始化代码
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hs_func_grid);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Attached before any tab opens a child page.
        ProgressOverlay.attachProgress(this);
        AppState.isBusy = false;

        AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
        // The query button is shown here, unlike in GeneralActivityGroup.
        AppState.titleBar.setQueryButtonVisibility(View.VISIBLE);
        AppState.titleBar
                .setLeftButtonListener(this.titleListener);
        // The query button has empty text, and taps go to searchListener.
        AppState.titleBar.setQueryButton("",
                this.searchListener);

        AppState.bottomMenu = (BottomMenu) findViewById(R.id.home_bottom_menu);
        AppState.bottomMenu.init(this);

        // The bottom menu is hidden. sideLayout is made invisible and then visible again below, so
        // the net state is visible.
        AppState.bottomMenu.setVisibility(View.GONE);
        AppState.sideLayout = (LinearLayout) findViewById(R.id.btminfo_layout);
        AppState.sideLayout.setVisibility(View.INVISIBLE);

        AppState.bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
        AppState.currentView = findViewById(R.id.bottom_line);
        AppState.sideLayout.setVisibility(View.VISIBLE);

        // contentLayout and bottomLayout refer to one view, so tab pages and pages reopened on
        // back share a container.
        AppState.contentLayout = (LinearLayout) findViewById(R.id.list_layout);
        AppState.bottomLayout = AppState.contentLayout;
        AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
        AppState.titleBar
                .setPage(RequestKeys.sgnlbKey);
        // GeneralActivityGroup sets mainLayout back to null on resume.
        AppState.mainLayout = (RelativeLayout) findViewById(R.id.top_menu_layout);

        // A fresh array on each creation. Its order defines the indexes used by switchTab and
        // highlightTab: 0 index, 1 bagua, 2 season, 3 pool, 4 self stock.
        tabButtons = new Button[5];
        tabButtons[0] = (Button) findViewById(R.id.hs_index_btn);
        tabButtons[1] = (Button) findViewById(R.id.bagua_btn);
        tabButtons[2] = (Button) findViewById(R.id.season_btn);
        tabButtons[3] = (Button) findViewById(R.id.pool_stock_btn);
        tabButtons[4] = (Button) findViewById(R.id.self_stock_btn);
        for (int i = 0; i < tabButtons.length; i++) {
            // All five buttons share one listener, which tells them apart.
            tabButtons[i].setOnClickListener(tabClickListener);
        }
        AppState.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // checkAuthInfo runs before userSession is tested below.
        SelfStockUtil.checkAuthInfo();

        // performClick runs the shared tab listener as if tab 0 were tapped. When a session
        // exists, no page is loaded here.
        if (AppState.userSession == null) {
            tabButtons[0].performClick();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(this.logTag, "        onDestroy.................");
        AppState.bottomInfo = null;
        super.onDestroy();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(this.logTag, "        onResume.................");
        // The title bar is looked up again only when another screen has left it null.
        if (AppState.titleBar == null) {
            AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
        }
        // bottomInfo is null only after onDestroy here, because this onStop hides the view but
        // keeps the field. The else branch re-shows it.
        if (AppState.bottomInfo == null) {
            System.out.println(this.logTag + ":"
                    + "    StaticVariable.bottomInfo == null");
            AppState.bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
        } else {
            if (AppState.bottomInfo.getVisibility() != View.VISIBLE) {
                AppState.bottomInfo.setVisibility(View.VISIBLE);
            }
        }

        AppState.bottomInfo.start();

        // Each resume sends an empty message 0 to NotifiedStockOpenHandler.
        handler.sendEmptyMessage(0);
        // super.onResume is called after the bottom info is started and the message is sent.
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(this.logTag, "        onStop.................");
        // Unlike GeneralActivityGroup, the field is kept. finish below closes the group whenever
        // it stops.
        if (AppState.bottomInfo != null) {
            AppState.bottomInfo.setVisibility(View.GONE);
            AppState.bottomInfo.stop();
        }
        super.onStop();
        finish();
        System.gc();
    }
}
