/*
 * Receives the login reply: what == 0 means success, so the "result" string from the message data
 * is parsed, stored on both the activity and AppState, and the main screen opened. Any other what
 * value goes to ErrorHandler as an error code, along with the activity's log tag.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class LoginResultHandler extends Handler {

    LoginResultHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Log.d(activity.logTag, "msg.what=" + message.what);
        if (message.what == 0) {
            String result = message.getData().getString("result");
            activity.checkResult = ResponseParser.parseLogin(result);
            AppState.checkResult = activity.checkResult;
            activity.openMain();
        } else {
            ErrorHandler.handleError(activity.getApplicationContext(), message.what, activity.logTag);
        }
    }

    final WelcomeActivity activity;

}
