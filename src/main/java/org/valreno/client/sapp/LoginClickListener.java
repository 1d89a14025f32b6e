package org.valreno.client.sapp;

import android.view.View;
import android.widget.EditText;

import org.valreno.client.config.AppState;
import org.valreno.client.logic.AccountRequests;
import org.valreno.client.cache.ToastUtil;

final class LoginClickListener implements View.OnClickListener {

    LoginClickListener(WelcomeActivity welcomeactivity) {
        super();
        activity = welcomeactivity;
    }

    @Override
    public final void onClick(View view) {
        // login_et_0 holds the username and login_et_1 the password.
        EditText edittext = (EditText) activity.loginView.findViewById(R.id.login_et_0);
        edittext.showContextMenu();
        activity.username = edittext.getText().toString();
        android.widget.EditText edittext1 = (EditText) activity.loginView.findViewById(R.id.login_et_1);
        activity.password = edittext1.getText().toString();

        // trim() is used only for the blank check. The untrimmed values are stored and sent.
        if (activity.username.trim().length() == 0 || activity.password.trim().length() == 0) {
            ToastUtil.show(activity.getApplicationContext(), "用户名/密码不能为空，请重新输入", 0);
        } else {
            activity.progressHelper.show();
            // The credentials are stored in AppState before the request goes out. loginHandler
            // receives the result.
            AppState.username = activity.username;
            AppState.password = activity.password;
            AccountRequests.login(activity.username, activity.password, activity.deviceId, activity.loginHandler);
        }

    }

    final WelcomeActivity activity;

}
