package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.core.util.NumberFormatter;
import org.valreno.client.config.AppConstants;
import org.valreno.client.cache.ToastUtil;

/**
 * Shows the day's result as a toast, then sets button state 1 and clears dataReady.
 */
final class ProfitResultHandler extends Handler {

    ProfitResultHandler(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = activity.totalAssets - AppConstants.initialFund;
        // Float arithmetic keeps the fraction. For example, with a fund of 100000 and total assets
        // of 105000, i is 5000 and f is 5.0.
        float f = i * 100.0F / AppConstants.initialFund;
        String s = NumberFormatter.format(f, 2);
        // Only gains get an explicit "+".
        if (i > 0) {
            s = "+" + s;
        }
        String s1 = "";
        if (i > 0) {
            s1 = "哈哈，今天赚了" + i + "元 , " + s + "%";
        }
        if (i < 0) {
            // The amount is shown as a positive number.
            s1 = "啊噢，今天赔了" + i * -1 + "元, " + s + "%";
        }
        if (i == 0) {
            s1 = "今天不赔不赚";
        }
        ToastUtil.showCenteredToast(activity.getApplicationContext(), s1, Toast.LENGTH_LONG);
        TrainingActivity.applyButtonState(activity, 1);
        activity.dataReady = false;
    }

    final TrainingActivity activity;

}
