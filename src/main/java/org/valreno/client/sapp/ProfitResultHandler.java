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
        int profit = activity.totalAssets - AppConstants.initialFund;
        // Float arithmetic keeps the fraction. For example, with a fund of 100000 and total assets
        // of 105000, profit is 5000 and percent is 5.0.
        float percent = profit * 100.0F / AppConstants.initialFund;
        String percentText = NumberFormatter.format(percent, 2);
        // Only gains get an explicit "+".
        if (profit > 0) {
            percentText = "+" + percentText;
        }
        String text = "";
        if (profit > 0) {
            text = "哈哈，今天赚了" + profit + "元 , " + percentText + "%";
        }
        if (profit < 0) {
            // The amount is shown as a positive number.
            text = "啊噢，今天赔了" + profit * -1 + "元, " + percentText + "%";
        }
        if (profit == 0) {
            text = "今天不赔不赚";
        }
        ToastUtil.showCenteredToast(activity.getApplicationContext(), text, Toast.LENGTH_LONG);
        TrainingActivity.applyButtonState(activity, 1);
        activity.dataReady = false;
    }

    final TrainingActivity activity;

}
