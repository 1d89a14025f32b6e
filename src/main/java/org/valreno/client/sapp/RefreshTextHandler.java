package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class RefreshTextHandler extends Handler {

    RefreshTextHandler(TrainingActivity trainingactivity) {
        super();
        activity = trainingactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The date text is updated before access$2000 runs.
        activity.dateView.setText(activity.currentDate);
        TrainingActivity.access$2000(activity);
    }

    final TrainingActivity activity;

}
