/*
 * Runs the in-app update flow. checkVersion asks the server for the newest version of this app
 * type, and loadCurrentVersion reads the installed version from the PackageManager.
 * showUpdateDialog shows both values, so both methods should run before it or the message shows
 * empty names. Confirming the dialog runs DownloadClickListener, which shares this object's
 * dialog, URL and progress fields with the download thread and UpdateHandler.
 */
package org.valreno.client.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import org.valreno.core.util.HttpUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.config.RequestKeys;

public class UpdateChecker {

    final static String TAG = UpdateChecker.class.getSimpleName();

    /**
     * Used to build dialogs and, through UpdateHandler, to start the installer and finish itself.
     */
    Activity activity;
    Handler handler;
    ProgressDialog progressDialog;

    /**
     * UpdateHandler reads these on messages 0 and 1 to set the progress bar's maximum and
     * position.
     */
    int maxProgress;
    int progress;

    String downloadUrl;
    /**
     * File name from the server's PkgName field; UpdateHandler looks for this file in the external
     * storage root.
     */
    String apkName;
    /**
     * Sent as the Type parameter with both the NewVersionInfo and DownloadPkg requests.
     */
    String type;

    public String newVersionName = "";
    public int newVersionCode = 0;
    public String currentVersionName = "";
    public int currentVersionCode = 0;

    public UpdateChecker(Activity activity) {
        this.downloadUrl = "";
        this.apkName = "";
        // Handler's no-argument constructor binds the handler to the looper of the thread that
        // builds this checker.
        this.handler = new UpdateHandler(this);
        this.activity = activity;
        // Keeps the raw package name when none of the three known packages match.
        this.type = AppState.packageName;
        if (AppState.packageName.equalsIgnoreCase(AppConstants.aappPackage))
            type = "Android_Private";
        if (AppState.packageName.equalsIgnoreCase(AppConstants.ifappPackage))
            type = "Android_HS300IF";
        if (AppState.packageName.equalsIgnoreCase(AppConstants.sappPackage))
            type = "Android_HSStock";
    }

    public final void checkVersion() {
        String digest = ApiRequest.signRequest(AppState.lastName);
        String[][] params = {{"Degist", "DeviceId", "ReqType", "Type"},
                {digest, AppState.lastName, "NewVersionInfo", type}};
        try {
            String response = HttpUtil.postForm(AppConstants.serverUrl, params);
            JSONObject json = new JSONObject(response);
            int status = json.getInt(RequestKeys.statusKey);
            // Only status 0 updates the fields. Any other status, a network or parse error, or a
            // non-numeric NewVersionCode keeps earlier values, so newVersionCode stays 0. A
            // failure partway through can leave newVersionName updated while newVersionCode and
            // apkName are not.
            if (status == 0) {
                JSONObject data = json.getJSONObject(RequestKeys.dataKey);
                if (data != null) {
                    this.newVersionName = data.getString("NewVersionName");
                    this.newVersionCode = Integer.valueOf(data.getString("NewVersionCode")).intValue();
                    this.apkName = data.getString("PkgName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadCurrentVersion(Context context) {
        try {
            // On NameNotFoundException both current fields keep their previous values, which start
            // as 0 and "".
            this.currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            this.currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The dialog has only a confirm button and cannot be cancelled, so the only way to close it is
     * to start the download.
     */
    public final void showUpdateDialog() {
        StringBuffer message = new StringBuffer().append("当前版本:").append(this.currentVersionName).append(", 发现新版本:")
            .append(this.newVersionName).append(", 是否更新 ？");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("软件更新");
        builder.setMessage(message.toString());
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DownloadClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
