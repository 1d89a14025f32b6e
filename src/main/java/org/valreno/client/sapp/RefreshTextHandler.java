/*
 * Handler that, on any message, refreshes the training screen's texts: the date label from
 * currentDate, then the account figures through showAccount.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class RefreshTextHandler extends Handler {

    RefreshTextHandler(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The date text is updated before the account texts.
        activity.dateView.setText(activity.currentDate);
        TrainingActivity.showAccount(activity);
    }

    final TrainingActivity activity;

}
