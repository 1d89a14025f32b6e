package org.valreno.client.sapp;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import org.valreno.client.config.AppConstants;
import org.valreno.client.logic.AccountRequests;
import org.valreno.client.util.HttpHelper;
import org.valreno.client.cache.ToastUtil;

final class ForgotPasswordClickListener implements View.OnClickListener {

    ForgotPasswordClickListener(WelcomeActivity welcomeactivity) {
        super();
        activity = welcomeactivity;
    }

    @Override
    public final void onClick(View view) {
        EditText edittext = (EditText) activity.loginView.findViewById(R.id.login_et_0);
        edittext.showContextMenu();
        activity.username = edittext.getText().toString();
        // Only the username is needed. It must be non-blank and contain an '@'.
        if (activity.username.trim().length() == 0) {
            ToastUtil.show(activity.getApplicationContext(), "用户名不能为空，请重新输入", 0);
        } else if (activity.username.indexOf('@') == -1) {
            ToastUtil.show(activity.getApplicationContext(), "用户名必须是邮箱地址，请重新输入", 0);
        } else {
            // Unlike registration, nothing is written to AppState here.
            activity.progressHelper.show();
            String username = activity.username;
            Handler handler = activity.forgotPasswordHandler;
            String digest = AccountRequests.digest(username);
            // first row holds the parameter names, second row their values
            String[][] params = { { "Degist", "DeviceId", "ReqType", "Username" },
                    { digest, username, "GetPWD", username } };
            HttpHelper.post(AppConstants.SERVER_URL, params, handler);
        }
    }

    final WelcomeActivity activity;

}
