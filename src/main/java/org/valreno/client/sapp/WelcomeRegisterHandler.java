/*
 * Handles the registration reply for WelcomeActivity. The progress dialog is dismissed, then a
 * what 0 reply is parsed with the login parser and the result is stored on the activity and in
 * AppState. Codes 0 and 1 both count as success: a toast is shown and the account is saved. Any
 * other code shows a toast chosen for -1 or -2 and, when the login layout is visible, hides it and
 * shows a popup. Other what codes go to ErrorHandler, and exceptions are caught and printed.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles register response from server.
 */
final class WelcomeRegisterHandler extends Handler {

    WelcomeRegisterHandler(final WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Enclosing activity.
     */
    private final WelcomeActivity activity;

    @Override
    public final void handleMessage(final Message msg) {
        try {
            this.activity.progressHelper.dismiss();

            if (msg.what == 0) {
                Bundle data = msg.getData();
                String result = data.getString("result");
                this.activity.checkResult = ResponseParser.parseLogin(result);
                AppState.checkResult = this.activity.checkResult;

                int code = this.activity.checkResult.getCheckResult();
                Log.d(this.activity.logTag, "check result=" + code);
                if ((code == 0) || (code == 1)) {
                    ToastUtil.showCenteredToast(
                            this.activity.getApplicationContext(),
                            "注册成功，账号已发送至您的邮箱！", 1);
                    this.activity.saveAccount();
                } else {
                    // Codes other than -1 and -2 leave errMsg empty, so an empty toast is shown.
                    String errMsg = "";
                    if (code == -1) {
                        errMsg = "用户名已存在，请重新注册";
                    }
                    if (code == -2) {
                        errMsg = "注册失败，请稍候重试";
                    }
                    if (this.activity.loginLayout.getVisibility()
                            == View.VISIBLE) {
                        this.activity.loginLayout.setVisibility(View.GONE);
                        this.activity.showGetPwdPopup();
                    }
                    // A duration of 1 is the value of Toast.LENGTH_LONG.
                    ToastUtil.showCenteredToast(this.activity
                            .getApplicationContext(), errMsg, 1);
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
