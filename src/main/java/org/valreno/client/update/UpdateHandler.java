/*
 * Applies download progress messages to the shared UpdateChecker state. A message with what 0 sets
 * the dialog's maximum from maxProgress, and 1 sets its position from progress. Message 2 closes
 * the dialog, opens the package installer on the downloaded file and finishes the activity. Other
 * codes are ignored.
 */
package org.valreno.client.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateHandler extends Handler {

    final UpdateChecker owner;

    UpdateHandler(UpdateChecker owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message message) {
        // Messages are dropped if the thread handling them has been interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            switch (message.what) {
            case 0:
                owner.progressDialog.setMax(owner.maxProgress);
                break;
            case 1:
                owner.progressDialog.setProgress(owner.progress);
                break;
            case 2:
                owner.progressDialog.cancel();
                // Launch the installer for the downloaded package
                Intent intent = new Intent("android.intent.action.VIEW");
                // The file is expected directly in the external storage root under the apkName the
                // server reported.
                File file = new File(Environment.getExternalStorageDirectory(),
                                     owner.apkName);
                intent.setDataAndType(Uri.fromFile(file),
                                      "application/vnd.android.package-archive");
                owner.activity.startActivity(intent);
                owner.activity.finish();
                break;
            }
        }
    }
}
