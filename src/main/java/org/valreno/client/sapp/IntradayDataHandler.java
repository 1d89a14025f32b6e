package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;

final class IntradayDataHandler extends Handler {

    IntradayDataHandler(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (activity.trainingView != null) {
            activity.trainingView.setIntradayData(activity.indexMinuteData);
        }
        // A null or empty indexMinuteData shows a toast asking for another date. trainingView may be
        // null, so each use of it is guarded.
        if (activity.indexMinuteData != null && activity.indexMinuteData.size() > 0) {
            if (activity.trainingView != null) {
                activity.trainingView.setIntradayData(activity.indexMinuteData);
            }
        } else {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "HS300该日分时数据不存在，请重新选择日期", Toast.LENGTH_SHORT);
        }
        super.handleMessage(message);
    }

    final TrainingActivity activity;

}
