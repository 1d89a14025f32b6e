package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {

    WelcomeHandler(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Only what == 1 loads the saved account. Every message still goes through the default
        // handling.
        if (message.what == 1) {
            activity.loadSavedAccount();
        }
        super.handleMessage(message);
    }

    final WelcomeActivity activity;

}
