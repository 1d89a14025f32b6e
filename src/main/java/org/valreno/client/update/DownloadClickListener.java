/*
 * Handles the update dialog's confirm button. It shows a horizontal progress dialog on the owning
 * UpdateChecker that the user cannot cancel, builds a signed DownloadPkg URL for the checker's
 * type, stores the URL in owner.downloadUrl and starts a DownloadThread with it.
 */
package org.valreno.client.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    DownloadClickListener(UpdateChecker checker) {
        owner = checker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is stored on the owner before the thread starts, because UpdateHandler
        // updates owner.progressDialog when progress messages arrive.
        owner.progressDialog = new ProgressDialog(owner.activity);
        owner.progressDialog.setTitle("正在下载");
        owner.progressDialog.setMessage("请稍候...");
        owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setProgress(0);
        owner.progressDialog.show();
        // Parameters go in the query string here, whereas ApiRequest passes them as a name/value
        // array.
        String url = (new StringBuffer()).
            append(AppConstants.serverUrl).
            append("?Degist=" + ApiRequest.signRequest(AppState.lastName)).
            append("&DeviceId=" + AppState.lastName).
            append("&ReqType=DownloadPkg").
            append("&Type=" + owner.type).
            toString();
        owner.downloadUrl = url;
        (new DownloadThread(owner,
                            owner.downloadUrl)).start();
    }
}
