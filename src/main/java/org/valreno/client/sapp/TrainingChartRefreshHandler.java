/*
 * Redraws the training page's date selector from chartData. It then copies the selected bar's date
 * into the date field and the date label.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.model.KLineItem;

final class TrainingChartRefreshHandler extends Handler {

    TrainingChartRefreshHandler(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Log.d(activity.logTag, activity.logTag + ":        refreshHandler");
        // The date selector gets chartData and redraws before currentDate is read from it.
        activity.selectDateView.setData(activity.chartData);
        activity.selectDateView.refresh();

        // Same derivation as DateSelectHandler: the first 10 characters with dashes removed.
        // selectedIndex must lie inside quotes.
        activity.currentDate = ((KLineItem) activity.chartData.quotes.get(activity.chartData.selectedIndex)).getDate()
                .substring(0, 10).replace("-", "");
        // Both the field and the label get the same string; for example, a date starting
        // YYYY-MM-DD becomes YYYYMMDD.
        activity.dateEditText.setText(activity.currentDate);
        activity.dateView.setText(activity.currentDate);
        // Called last; the base Handler does nothing with the message.
        super.handleMessage(message);
    }

    final TrainingActivity activity;

}
