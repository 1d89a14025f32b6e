/*
 * Handles the register button: it reads name and password from the popup, checks them, and sends a
 * Register request whose reply goes to registerHandler. Both fields must be non-blank and the name
 * must contain '@'; each failure shows its own centred toast and sends nothing.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.cache.ToastUtil;

final class RegisterClickListener implements View.OnClickListener {

    RegisterClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditText nameEdit = (EditText) activity.popupView.findViewById(R.id.login_et_0);
        activity.lastName = nameEdit.getText().toString();
        EditText passwordEdit = (EditText) activity.popupView.findViewById(R.id.login_et_1);
        activity.lastCode = passwordEdit.getText().toString();
        // The blank check comes first, so an empty name gets the blank-field message rather than
        // the missing '@' one.
        if (activity.lastName.trim().length() == 0 || activity.lastCode.trim().length() == 0) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "用户名/密码不能为空，请重新输入", Toast.LENGTH_SHORT);
        } else if (activity.lastName.indexOf('@') == -1) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "用户名必须是邮箱地址，请重新输入", Toast.LENGTH_SHORT);
        } else {
            activity.progressHelper.show();
            // The credentials reach AppState before the request is sent, whatever the server later
            // answers.
            AppState.lastName = activity.lastName;
            AppState.lastCode = activity.lastCode;
            String username = activity.lastName;
            String password = activity.lastCode;
            Handler handler = activity.registerHandler;
            // The name is signed to form the digest and doubles as DeviceId; the client type is
            // sent as a decimal string.
            String digest = ApiRequest.signRequest(username);
            // first row holds the parameter names, second row their values
            String[][] params = { { "Degist", "DeviceId", "ReqType", "Username", "Password", "ClientType" },
                    { digest, username, "Register", username, password,
                            String.valueOf(ApiRequest.getClientType()) } };
            HttpRequester.send(AppConstants.serverUrl, params, handler);
        }
    }

    final WelcomeActivity activity;

}
