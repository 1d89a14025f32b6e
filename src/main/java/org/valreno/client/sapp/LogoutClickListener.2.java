package org.valreno.client.sapp;

import android.content.DialogInterface;
import android.util.Log;

import org.valreno.client.update.ApiRequest;

final class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApiRequest.logout();
        Log.d(MainActivity.TAG, "send logout");
        // Waits 100 ms after sending logout before finishing. An interrupt only prints the trace,
        // and the logout still finishes.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        MainActivity.finishLogout(this.activity);
    }
}
