/*
 * Handles the login button: it reads name and password from the popup's two edit fields into the
 * activity, and when both are non-blank shows the progress indicator and starts a login call whose
 * result goes to loginHandler.
 */
package org.valreno.client.sapp;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ApiRequest;
import org.valreno.client.cache.ToastUtil;

final class LoginClickListener implements View.OnClickListener {

    LoginClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditText nameEdit = (EditText) activity.popupView.findViewById(R.id.login_et_0);
        activity.lastName = nameEdit.getText().toString();
        EditText passwordEdit = (EditText) activity.popupView.findViewById(R.id.login_et_1);
        activity.lastCode = passwordEdit.getText().toString();

        // A value of only spaces counts as empty because trim is checked; unlike registration, no
        // '@' is required.
        if (activity.lastName.trim().length() == 0 || activity.lastCode.trim().length() == 0) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "用户名/密码不能为空，请重新输入", Toast.LENGTH_SHORT);
        } else {
            activity.progressHelper.show();
            // The credentials are copied into the shared AppState before the login call starts.
            AppState.lastName = activity.lastName;
            AppState.lastCode = activity.lastCode;
            ApiRequest.login(activity.lastName, activity.lastCode, activity.versionName, activity.loginHandler);
        }

    }

    final WelcomeActivity activity;

}
