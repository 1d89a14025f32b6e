/*
 * Reacts to a click on a bottom menu cell by opening a screen and moving the selection highlight.
 * Cells 0 to 2 are pages of one pager. Moving among them flips the page in place, while coming
 * from another cell opens the pager activity on that page. Cell 3 opens date selection, and cell 4
 * opens training and/or price notification setup for the menu's stock. Afterwards lastPosition
 * records the clicked cell for the next click.
 */
package org.valreno.client.ui;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;
import org.valreno.client.sapp.NotifiedStockSetupActivity;
import org.valreno.client.sapp.SelectDateActivity;
import org.valreno.client.sapp.TrainingActivity;
import org.valreno.client.sapp.ViewPagerActivity;
import org.valreno.client.update.ActivityNavigator;

final class MenuItemClickListener implements AdapterView.OnItemClickListener{
	
	final BottomMenu menu;
	MenuItemClickListener(BottomMenu menu) {
		this.menu = menu;
	}
    
	@Override
	public final void onItemClick(AdapterView parent, final View view, final int position, final long id) {
        // isBusy is true while the progress overlay is shown, so clicks are ignored during a
        // load. Position 5 never reacts.
        if (AppState.isBusy || position == 5) {
            return;
        }

        System.out.println("lastPosition=" + this.menu.lastPosition);

        //前三项之间切换时直接翻页,否则打开分页界面
        Map<String, String> params = null;
        // Example: from lastPosition 3, a click on cell 1 opens ViewPagerActivity with
        // horizontal_page_no "1"; from lastPosition 0 it only calls selectPage(1).
        if (position == 0 || position == 1 || position == 2) {
            if (this.menu.lastPosition == 0 || this.menu.lastPosition == 1 || this.menu.lastPosition == 2) {
            	this.menu.selectionHandler.selectPage(position);
            }
            else {
                params = new HashMap<String, String>();
                params.put("horizontal_page_no", String.valueOf(position));
                ActivityNavigator.navigate(ViewPagerActivity.class, RequestKeys.hxfyKey, AppState.contentLayout, (ActivityGroup) this.menu.activity, params);

            }
        }

        //选择日期
        if (position == 3) {
            // params is still null here, because it is only filled in the pager branch.
            ActivityNavigator.navigate(SelectDateActivity.class, RequestKeys.xzrqKey, AppState.contentLayout, (ActivityGroup) this.menu.activity, params);
        }
        // For cell 4 the two checks below are independent. With market type 2 and notifications
        // enabled, both screens are navigated to, training first.
        if (position == 4) {
            //转入训练界面
            if (this.menu.stock.getMarketType() == 2) {
                ActivityNavigator.navigate(TrainingActivity.class, RequestKeys.qhlxKey, AppState.contentLayout, (ActivityGroup) this.menu.activity, Collections.singletonMap("stock", this.menu.stock));
            }
            //创建股价通知
            if (this.menu.notifyEnabled) {
                ActivityNavigator.navigate(NotifiedStockSetupActivity.class, RequestKeys.txszKey, AppState.contentLayout, (ActivityGroup) this.menu.activity, Collections.singletonMap("stock", this.menu.stock));
            }
        }
        
        //恢复上次选择的菜单
        this.menu.menuAdapter.imageResIds[this.menu.lastPosition] = this.menu.normalIconIds[this.menu.lastPosition];
        this.menu.menuAdapter.disabledFlags[this.menu.lastPosition] = 0;

        //选中新点击的菜单
        this.menu.menuAdapter.imageResIds[position] = this.menu.selectedIconIds[position];
        // The clicked cell gets its selected icon and flag 1, which MenuAdapter paints gray, while
        // the previous cell gets back its normal icon and flag 0. Setting the adapter again
        // redraws the grid.
        this.menu.menuAdapter.disabledFlags[position] = 1;

        //刷新
        this.menu.menuList.setAdapter(this.menu.menuAdapter);

        this.menu.lastPosition = position;
    }
}
