/*
 * Handles the forgot-password button: it reads the user name from the popup's first edit field,
 * checks it, and sends a GetPWD request to the server. The name must be non-blank and contain an
 * '@'; otherwise a centred toast explains the problem and nothing is sent. The reply is delivered
 * to the activity's findPwdHandler.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.valreno.client.config.AppConstants;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.ToastUtil;

final class ForgotPasswordClickListener implements View.OnClickListener {

    ForgotPasswordClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditText nameEdit = (EditText) activity.popupView.findViewById(R.id.login_et_0);
        activity.lastName = nameEdit.getText().toString();
        if (activity.lastName.trim().length() == 0) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "用户名不能为空，请重新输入", Toast.LENGTH_SHORT);
        } else if (activity.lastName.indexOf('@') == -1) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "用户名必须是邮箱地址，请重新输入", Toast.LENGTH_SHORT);
        } else {
            activity.progressHelper.show();
            String username = activity.lastName;
            Handler handler = activity.findPwdHandler;
            // The user name is signed to make the digest and is also sent as both DeviceId and
            // Username.
            String digest = ApiRequest.signRequest(username);
            // first row holds the parameter names, second row their values
            String[][] params = { { "Degist", "DeviceId", "ReqType", "Username" },
                    { digest, username, "GetPWD", username } };
            HttpRequester.send(AppConstants.serverUrl, params, handler);
        }
    }

    final WelcomeActivity activity;

}
