/*
 * Hosts a general screen group. onCreate binds the shared AppState views from general_func_grid:
 * content area, title bar, bottom menu, side layout and bottom info. It then loads a first child
 * page into contentLayout, chosen by the marketSelect value in the launching intent's bundle.
 * dispatchKeyEvent catches back presses and sends them to handleExit, which pops navigationHistory
 * to reopen an earlier page, return to MainActivity, or ask before ending the process. onResume
 * starts the bottom info view and onStop stops it. onStop also clears AppState.bottomInfo, so the
 * next resume looks the view up again.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.model.HistoryEntry;
import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.update.ActivityNavigator;

/**
 * 综合类Activity组
 */
public class GeneralActivityGroup extends ActivityGroup {
    /**
     * Market key read from the intent's map in onCreate; it is compared with jjKey and sfKey to
     * pick the first child page.
     */
    private String marketSelect;
    String logTag = "GeneralActivityGroup";
    /**
     * Handles the title bar query button, which onCreate sets up with empty text.
     */
    View.OnClickListener searchClickListener = new GeneralSearchClickListener(
            this);
    /**
     * 顶部条按钮
     */
    View.OnClickListener titleBarListener = new GeneralBackClickListener(this);

    /**
     * 清除缓存的状态并结束进程
     */
    static void exitApplication() {
        // The shared AppState fields are reset first, then killProcess with myPid ends this app's
        // own process.
        AppState.checkResult = null;
        AppState.pendingText = "";
        AppState.isRunning = false;
        AppState.cachedList = null;
        AppState.secondaryList = null;
        AppState.userSession = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Back handling. On the app's own package symbol, with no current history entry or the gzqh
     * entry, it asks before quitting. Otherwise it reopens the current entry, or goes to
     * MainActivity when that entry is hsjj or gzqh, or when there is no entry left.
     */
    final void handleExit() {
        // current may be null, and both branches below allow for that.
        HistoryEntry current = AppState.navigationHistory.popPrevious();
        // The quit prompt applies only when AppState.packageName equals ifappPackage, ignoring
        // case. Any other package falls through to navigation, even with an empty history.
        if (AppState.packageName.equalsIgnoreCase(AppConstants.ifappPackage)
                && (current == null || current.getId().equals(RequestKeys.gzqhKey))) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("您确定要退出吗?");
            // Confirming goes to LogoutClickListener and cancelling to CloseDialogListener, both
            // bound to this group.
            dialog.setPositiveButton("确定", new LogoutClickListener(this));
            dialog.setNegativeButton("取消", new CloseDialogListener(this));
            dialog.create().show();
        } else {
            if (current != null && !current.getId().equals(RequestKeys.hsjjKey) && !current.getId().equals(RequestKeys.gzqhKey)) {
                // Reopened pages load into AppState.bottomLayout, which onCreate points at the
                // same list_layout view as contentLayout.
                ActivityNavigator.navigate(current.getTarget(), current.getId(),
                        AppState.bottomLayout, this,
                        current.getParams());
            } else {
                // The progress overlay attached in onCreate is removed before this group finishes.
                ProgressOverlay.detachProgress(this);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the ACTION_DOWN of the back key is consumed, so handleExit runs once per press; the
        // matching ACTION_UP goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleExit();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_func_grid);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // contentLayout and bottomLayout refer to the same view, so the first page and the pages
        // reopened on back share one container.
        AppState.contentLayout = (LinearLayout) findViewById(R.id.list_layout);
        AppState.bottomLayout = AppState.contentLayout;
        Intent intent = getIntent();
        // The launching intent must carry a Bundle extra "bundle" holding a serializable Map under
        // "map"; without it, bundle or map is null and onCreate throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) bundle
                .getSerializable("map");
        // The map must contain marketSelect, since equals is called on this value below.
        this.marketSelect = map.get("marketSelect");

        // Attached before any child page is opened, so children can show progress over this group.
        ProgressOverlay.attachProgress(this);

        /** 配置title */
        AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
        AppState.titleBar
                .setLeftButtonListener(this.titleBarListener);

        /** 初始化全部按钮区域 */
        AppState.bottomMenu = (BottomMenu) findViewById(R.id.home_bottom_menu);
        AppState.bottomMenu.init(this);
        AppState.sideLayout = (LinearLayout) findViewById(R.id.btminfo_layout);
        AppState.sideLayout.setVisibility(View.INVISIBLE);
        AppState.bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
        AppState.currentView = findViewById(R.id.bottom_line);
        // sideLayout was hidden above and is made visible again here. The net state is bottom menu
        // gone and side layout visible.
        AppState.bottomMenu.setVisibility(View.GONE);
        AppState.sideLayout.setVisibility(View.VISIBLE);
        AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
        AppState.titleBar
                .setPage(RequestKeys.sgnlbKey);
        AppState.titleBar.setQueryButton("", this.searchClickListener);

        // Both possible child pages receive marketSelect plus secondMenuSelect set to "-1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("marketSelect", this.marketSelect);
        params.put("secondMenuSelect", "-1");
        // jjKey opens FundActivityGroup under jjgnlbKey and sfKey opens StockListActivity under
        // qzhqKey. Any other value leaves the content area empty.
        if (marketSelect.equals(RequestKeys.jjKey)) {
            ActivityNavigator.navigate(FundActivityGroup.class, RequestKeys.jjgnlbKey,
                    AppState.contentLayout, this, params);
        }
        if (marketSelect.equals(RequestKeys.sfKey)) {
            // lastPosition is reset to -1 before the stock list opens, as SelfStockListActivity's
            // tab does in HSStockActivityGroup.
            AppState.lastPosition = -1;
            ActivityNavigator.navigate(StockListActivity.class, RequestKeys.qzhqKey,
                    AppState.contentLayout, this, params);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(this.logTag, "        onDestroy.................");

        // Cleared so onResume looks the view up again if the group is recreated.
        AppState.bottomInfo = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. onCreate does not run
        // again, so marketSelect keeps its first value.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(this.logTag, "        onResume.................");

        // bottomInfo is null after onStop or onDestroy has cleared it; it is then looked up again
        // and shown before start is called.
        if (AppState.bottomInfo == null) {
            AppState.bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
            AppState.bottomInfo.setVisibility(View.VISIBLE);
        }
        AppState.bottomInfo.start();
        super.onResume();

        AppState.sideLayout.setVisibility(View.VISIBLE);
        // mainLayout, which HSStockActivityGroup sets to its top menu, is cleared while this group
        // is in front.
        if (AppState.mainLayout != null) {
            AppState.mainLayout = null;
        }
        // Runs on every resume, with this group as context.
        SelfStockUtil.checkAuth(this, this.logTag);
    }

    @Override
    protected void onStop() {
        Log.d(this.logTag, "        onStop.................");
        // stop pairs with start in onResume. Nulling the field makes the next onResume fetch and
        // re-show the view.
        if (AppState.bottomInfo != null) {
            AppState.bottomInfo.setVisibility(View.GONE);
            AppState.bottomInfo.stop();

            AppState.bottomInfo = null;
        }
        super.onStop();
    }
}
