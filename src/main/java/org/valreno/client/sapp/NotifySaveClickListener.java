/*
 * Builds a price alert for the shown stock from the sell and buy check boxes. It then adds,
 * replaces or deletes it in AppState.alertStocks, saves the list, sends the setting and posts
 * navigationHandler to go back. remark records which of the three happened, so the result handler
 * can choose its prompt. A parse failure or a full list returns early with a toast and changes
 * nothing.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.Toast;

import org.valreno.model.PriceAlert;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.cache.AppInitializer;
import org.valreno.client.cache.ToastUtil;

final class NotifySaveClickListener implements android.view.View.OnClickListener {
	final NotifiedStockSetupActivity activity;

	NotifySaveClickListener(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		boolean enableSell = activity.sellCheckBox.isChecked();
		boolean enableBuy = activity.buyCheckBox.isChecked();
		PriceAlert item = new PriceAlert();
		item.setCode(activity.stock.getCode());
		if (enableSell || enableBuy) {
			if (enableSell) {
				// The radio_lzsp_sell choice stores -1 as the sell price instead of reading the
				// field; buy below follows the same rule.
				if (activity.sellGroup.getCheckedRadioButtonId() == R.id.radio_lzsp_sell) {
					item.setSellPrice(-1F);
				} else {
					try {
						// Text that fails to parse shows a toast and returns before alertStocks is
						// touched, so nothing is saved.
						item.setSellPrice(Float.valueOf(activity.sellPriceEdit.getText().toString()).floatValue());
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4ef7\u683c", Toast.LENGTH_SHORT);
						return;
					}
				}
			}
			if (enableBuy) {
				if (activity.buyGroup.getCheckedRadioButtonId() == R.id.radio_lzsp_buy) {
					item.setBuyPrice(-1F);
				} else {
					try {
						item.setBuyPrice(Float.valueOf(activity.buyPriceEdit.getText().toString()).floatValue());
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4ef7\u683c", Toast.LENGTH_SHORT);
						return;
					}
				}
			}
		}
		// With an existing alert at existingIndex, clearing both boxes deletes it, and otherwise
		// the new item replaces it. The size limit applies only to new alerts; for example, with
		// maxAlertCount entries already present, an add is refused.
		if (activity.hasExisting) {
			if (!enableSell && !enableBuy) {
				activity.remark = "delete";
				AppState.alertStocks.remove(activity.existingIndex);
			} else {
				activity.remark = "update";
				AppState.alertStocks.set(activity.existingIndex, item);
			}
		} else if (AppState.alertStocks.size() >= AppConstants.maxAlertCount) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(),
					"\u76ee\u524d\u63d0\u9192\u6570\u91cf\u5df2\u8fbe\u5230" + AppConstants.maxAlertCount
							+ "\u53ea\u80a1\u7968\uff0c\u4e0d\u80fd\u518d\u6dfb\u52a0\u65b0\u7684\u63d0\u9192\u80a1\u3002", Toast.LENGTH_SHORT);
			return;
		} else {
			activity.remark = "add";
			AppState.alertStocks.add(item);
		}
		// The list is saved before the setting is sent, and navigation is posted last. On delete,
		// the item sent carries only the code.
		AppInitializer.saveAlertStocks(activity, AppState.alertStocks);
		NotifiedStockSetupActivity.sendNotifySetting(activity, item);
		activity.navigationHandler.sendEmptyMessage(0);
	}
}
