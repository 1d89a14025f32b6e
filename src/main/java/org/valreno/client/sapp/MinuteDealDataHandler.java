package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class MinuteDealDataHandler extends Handler {
    final MinuteDealActivity activity;

    MinuteDealDataHandler(MinuteDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String result = msg.getData().getString("result");
            // The records are stored before the view update and redraw. The minute-data request
            // comes last, so it starts only after minute records have arrived.
            this.activity.minuteRecords = ResponseParser.parseKLineItems(result);
            MinuteDealActivity.applyMinuteRecords(this.activity, this.activity.minuteRecords);
            this.activity.refreshHandler.sendEmptyMessage(0);
            MinuteDealActivity.scheduleMinuteRefresh(this.activity);
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, this.activity.logTag);
    }
}
