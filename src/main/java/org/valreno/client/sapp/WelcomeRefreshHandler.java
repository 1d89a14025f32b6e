/*
 * Handler that forwards each message to checkNotifyService on its Looper's thread; unlike the
 * other handlers here, it does not call super.handleMessage.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

final class WelcomeRefreshHandler extends Handler {

    WelcomeRefreshHandler(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message runs checkNotifyService, whatever its what value.
        activity.checkNotifyService();
    }

    final WelcomeActivity activity;

}
