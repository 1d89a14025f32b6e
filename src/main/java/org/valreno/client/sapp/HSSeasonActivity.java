/*
 * Shows the season chart page inside HSStockActivityGroup. onCreate starts a category sync that
 * reports to HSSeasonHandler, fills a two-column grid with four season icons, and highlights tab
 * 2. Grid taps go to HSSeasonItemClickListener. openSeasonCategories scans the categories list for
 * a second-level entry of the chosen season, then either shows a toast or opens
 * CategoryListActivity in the shared content area. onStop and onDestroy drop the categories list.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.valreno.model.CategoryItem;
import org.valreno.client.adapter.SubFuncGridAdapter;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.update.ActivityNavigator;
import org.valreno.client.update.ApiRequest;

public class HSSeasonActivity extends Activity {
    /**
     * 每行的个数
     */
    private int columnCount = 2;

    /**
     * 四季图的图标
     */
    private int[] seasonIcons = new int[]{R.drawable.chun_arc, R.drawable.xia_arc, R.drawable.dong_arc, R.drawable.qiu_arc};
    /**
     * 四季图网格
     */
    private GridView seasonGrid;

    /**
     * Raw list of CategoryItem objects. openSeasonCategories casts each element, so any other type
     * placed here throws ClassCastException.
     */
    ArrayList categories = new ArrayList();
    String logTag = "HSSeasonActivity";
    /**
     * Passed to syncCategories in onCreate, bound to this activity.
     */
    final Handler handler = new HSSeasonHandler(this);

    /**
     * 查找处于该周期的二级行业，找到则打开行业列表
     */
    static void openSeasonCategories(HSSeasonActivity activity, int season) {
        // The list must be non-null here; onStop and onDestroy set it to null.
        ArrayList categories = activity.categories;
        boolean found = false;
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem category = (CategoryItem) categories.get(i);
            // A limit of -1 keeps trailing empty fields. A path with exactly one separator counts
            // as length 2, e.g. "A<sep>B", and so does "A<sep>".
            int length = category.getPath().split(AppConstants.pathSeparator, -1).length;
            int categorySeason = category.getSeason();
            // One match is enough. The list itself is not passed on, because CategoryListActivity
            // receives the season through params.
            if (length == 2 && season == categorySeason) {
                found = true;
                break;
            }
        }
        if (!found) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(),
                    "未发现处于该周期的行业", Toast.LENGTH_SHORT);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("marketSelect", "hs");
            params.put("categoryTopSelected", "-1");
            params.put("seasonSelect", String.valueOf(season));
            // Navigation goes through the parent ActivityGroup, so this activity must be hosted in
            // one.
            ActivityNavigator.navigate(CategoryListActivity.class, RequestKeys.fllbKey,
                    AppState.contentLayout, (ActivityGroup) activity.getParent(), params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_page);


        ProgressOverlay.showProgress();
        // The sync uses AppState.pendingText and reports back through handler.
        ApiRequest.syncCategories(AppState.pendingText, handler);

        AppState.titleBar.setTitle("四季图");
        seasonGrid = (GridView) findViewById(R.id.gridViewSeason);
        seasonGrid.setNumColumns(columnCount);
        SubFuncGridAdapter iconAdapter = new SubFuncGridAdapter(
                HSSeasonActivity.this, seasonIcons);
        seasonGrid.setAdapter(iconAdapter);

        seasonGrid.setOnItemClickListener(new HSSeasonItemClickListener(this));
        // The bottom menu is hidden and currentView is shown for this page.
        AppState.bottomMenu.setVisibility(View.GONE);
        AppState.currentView.setVisibility(View.VISIBLE);

        AppState.titleBar.setPage(RequestKeys.sgnlbKey);
        // Index 2 is the season button in HSStockActivityGroup.tabButtons, which that group's
        // onCreate must have filled.
        HSStockActivityGroup.highlightTab(2);
    }

    @Override
    public void onDestroy() {
        Log.d(this.logTag, logTag + ":       onDestroy..............");
        this.categories = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(this.logTag, "        onPause.................");
        super.onPause();
    }

    @Override
    protected void onResume() {
        ActivityGroup parent = (ActivityGroup) this.getParent();
        // The auth check uses the parent group as context, not this child activity.
        SelfStockUtil.checkAuth(parent, this.logTag);
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(this.logTag, "        onStop.................");
        // The list is dropped on stop as well as on destroy.
        this.categories = null;
        System.gc();
        super.onStop();
    }

}
