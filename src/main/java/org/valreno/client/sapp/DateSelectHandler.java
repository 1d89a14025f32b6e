/*
 * Handler that takes a chart position from message.arg1, stores it as the selected index, and
 * shows that bar's date in the edit box and date label.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.model.KLineItem;

final class DateSelectHandler extends Handler {

    DateSelectHandler(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.selectedIndex = message.arg1;
        // arg1 must be a valid index into chartData.quotes; the first ten characters lose their
        // dashes, so a yyyy-MM-dd prefix becomes yyyyMMdd.
        activity.currentDate = ((KLineItem) activity.chartData.quotes.get(activity.selectedIndex)).getDate()
                .substring(0, 10).replace("-", "");
        activity.dateEditText.setText(activity.currentDate);
        activity.dateView.setText(activity.currentDate);
        super.handleMessage(message);
    }

    final TrainingActivity activity;

}
