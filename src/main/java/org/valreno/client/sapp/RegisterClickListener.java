package org.valreno.client.sapp;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.logic.AccountRequests;
import org.valreno.client.util.HttpHelper;
import org.valreno.client.cache.ToastUtil;

final class RegisterClickListener implements View.OnClickListener {

    RegisterClickListener(WelcomeActivity welcomeactivity) {
        super();
        activity = welcomeactivity;
    }

    @Override
    public final void onClick(View view) {
        EditText edittext = (EditText) activity.loginView.findViewById(R.id.login_et_0);
        edittext.showContextMenu();
        activity.username = edittext.getText().toString();
        android.widget.EditText edittext1 = (EditText) activity.loginView.findViewById(R.id.login_et_1);
        activity.password = edittext1.getText().toString();
        // The only format check is the presence of an '@'.
        if (activity.username.trim().length() == 0 || activity.password.trim().length() == 0) {
            ToastUtil.show(activity.getApplicationContext(), "用户名/密码不能为空，请重新输入", 0);
        } else if (activity.username.indexOf('@') == -1) {
            ToastUtil.show(activity.getApplicationContext(), "用户名必须是邮箱地址，请重新输入", 0);
        } else {
            activity.progressHelper.show();
            // As with login, the credentials go into AppState before the request.
            AppState.username = activity.username;
            AppState.password = activity.password;
            String username = activity.username;
            String password = activity.password;
            Handler handler = activity.registerHandler;
            String digest = AccountRequests.digest(username);
            // first row holds the parameter names, second row their values
            String[][] params = { { "Degist", "DeviceId", "ReqType", "Username", "Password", "ClientType" },
                    { digest, username, "Register", username, password,
                            String.valueOf(AccountRequests.getClientType()) } };
            HttpHelper.post(AppConstants.SERVER_URL, params, handler);
        }
    }

    final WelcomeActivity activity;

}
