/*
 * Handles the login reply for WelcomeActivity. After the progress dialog is dismissed, a what 0
 * reply is parsed into a check result that is stored on both the activity and AppState. Code 0
 * counts as success and saves the account. The codes -1 to -5 and -100 each pick an error toast
 * and reopen the login popup if the login layout is showing. Other what codes go to ErrorHandler,
 * and any exception is caught and printed.
 */
package org.valreno.client.sapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles login response from server.
 */
final class WelcomeLoginHandler extends Handler {

    WelcomeLoginHandler(final WelcomeActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // object, so messages are handled on that thread.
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

                // The parsed reply is also published through AppState.checkResult, not only kept on
                // the activity.
                AppState.checkResult = this.activity.checkResult;
                int code = this.activity.checkResult.getCheckResult();

                if (code == 0) { // code == 0 indicates a successful login.
                    // nextHandler is signalled only when packageName differs from ifappPackage,
                    // ignoring case; skipSplash runs in both cases.
                    if (!AppState.packageName.equalsIgnoreCase(
                            AppConstants.ifappPackage)) {
                        // On success, refreshHandler gets message 0 unless the running package
                        // name equals ifappPackage, ignoring case; saveAccount runs in both cases.
                        this.activity.refreshHandler.sendEmptyMessage(0);
                    }
                    this.activity.saveAccount();
                } else {
                    // A failure code not listed below leaves errMsg empty, so an empty toast is
                    // shown.
                    String errMsg = "";
                    if (code == -1) {
                        errMsg = "帐号不存在";
                    }
                    if (code == -2) {
                        errMsg = "帐号状态无效";
                    }
                    if (code == -3) {
                        errMsg = "用户名/密码不匹配";
                    }
                    if (code == -4) {
                        errMsg = "帐号过期，请续费";
                    }
                    // lastName is read when the reply arrives; a null value appears in the message
                    // as the text null.
                    if (code == -5) {
                        errMsg = "以" + "\"" + this.activity.lastName + "\""
                                + "登陆的手机已达到许可数量，" + "请稍后重试或" + "以其它账号登陆";
                    }
                    if (code == -100) {
                        errMsg = "发生未知错误";
                    }
                    if (this.activity.loginLayout.getVisibility() == View.VISIBLE) {
                        this.activity.loginLayout.setVisibility(View.GONE);
                        this.activity.showLoginPopup();
                    }
                    // A duration of 1 is the value of Toast.LENGTH_LONG.
                    ToastUtil.showCenteredToast(
                            this.activity.getApplicationContext(), errMsg, 1);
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
