package org.valreno.client.sapp;

import android.content.Intent;

import org.valreno.client.sapp.service.NotificationService;

final class ServiceStartThread extends Thread {

    ServiceStartThread(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    @Override
    public final void run() {
        // An intent naming the notification service, started from its own thread rather than the caller's.
        Intent intent = new Intent(activity, NotificationService.class);
        activity.startService(intent);
    }

    final WelcomeActivity activity;

}
