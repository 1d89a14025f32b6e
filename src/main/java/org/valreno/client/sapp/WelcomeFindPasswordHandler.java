/*
 * Handles the find-password reply for WelcomeActivity. The progress dialog is dismissed first. On
 * what 0 the parsed code picks a centered toast: 0 reports success, while -1 and -2 have their own
 * messages. On failure, a visible login layout is hidden and the find-password popup is shown
 * again. Other what codes go to ErrorHandler, and any exception in the handler is caught and
 * printed.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles find password response from server.
 */
final class WelcomeFindPasswordHandler extends Handler {

    WelcomeFindPasswordHandler(final WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final WelcomeActivity activity;

    @Override
    public final void handleMessage(final Message msg) {
        try {
            // The dialog is dismissed before anything else, so it closes on success, failure and
            // transport error alike.
            this.activity.progressHelper.dismiss();

            if (msg.what == 0) {
                Bundle data = msg.getData();
                String result = data.getString("result");
                int code = ResponseParser.parseFindPassword(result);
                if (code == 0) {
                    ToastUtil.showCenteredToast(
                            this.activity.getApplicationContext(),
                            "找回密码成功，密码已发送至您的邮箱！", Toast.LENGTH_LONG);
                } else {
                    // A failure code other than -1 or -2 leaves errMsg empty, so an empty toast is
                    // shown.
                    String errMsg = "";
                    if (code == -1) {
                        errMsg = "用户名不存在，请重新输入";
                    }
                    if (code == -2) {
                        errMsg = "找回密码失败，请稍候重试";
                    }
                    if (this.activity.loginLayout.getVisibility()
                            == View.VISIBLE) {
                        this.activity.loginLayout.setVisibility(View.GONE);
                        this.activity.showGetPwdPopup();
                    }
                    ToastUtil.showCenteredToast(this.activity
                            .getApplicationContext(), errMsg, Toast.LENGTH_LONG);
                }
            } else {
                ErrorHandler.handleError(this.activity.getApplicationContext(),
                        msg.what, this.activity.logTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
