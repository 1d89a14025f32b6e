package org.valreno.client.sapp;

import android.os.Looper;
import android.util.Log;

import org.valreno.client.config.AppState;
import org.valreno.client.update.UpdateChecker;

final class UpdateCheckThread extends Thread {
    final MainActivity activity;

    UpdateCheckThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The thread gets its own Looper before the checker is built. loop() then keeps this
            // thread running for the update dialog and its download.
            Looper.prepare();
            UpdateChecker checker = new UpdateChecker(this.activity);
            checker.checkVersion();
            checker.loadCurrentVersion(this.activity);
            int current = checker.currentVersionCode;
            int latest = checker.newVersionCode;
            Log.d(MainActivity.TAG, "currentVersion=" + current + "---newVersion=" + latest);
            // selectedIndex remembers the last version code offered, so the dialog shows once per
            // newer version. Any exception is only printed.
            if (latest > current && AppState.selectedIndex != latest) {
                AppState.selectedIndex = latest;
                checker.showUpdateDialog();
                Looper.loop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
