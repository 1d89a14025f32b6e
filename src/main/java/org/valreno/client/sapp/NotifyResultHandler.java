/*
 * Shows a short centered toast when the alert setting reply has what 0. The prompt is chosen from
 * the remark that the save listener set to add, update or delete.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;

final class NotifyResultHandler extends Handler {
	final NotifiedStockSetupActivity activity;

	NotifyResultHandler(NotifiedStockSetupActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		if (message.what == 0) {
			// Any other remark leaves the prompt empty, and a nonzero what shows nothing at all.
			String prompt = "";
			if (activity.remark.equalsIgnoreCase("add"))
				prompt = "\u6dfb\u52a0\u63d0\u9192\u80a1\u6210\u529f";
			if (activity.remark.equalsIgnoreCase("update"))
				prompt = "\u4fee\u6539\u63d0\u9192\u80a1\u8bbe\u7f6e\u6210\u529f";
			if (activity.remark.equalsIgnoreCase("delete")) {
				prompt = "\u5220\u9664\u63d0\u9192\u80a1\u6210\u529f";
			}
			ToastUtil.showCenteredToast(activity.getApplicationContext(), prompt, Toast.LENGTH_SHORT);
		}
	}
}
