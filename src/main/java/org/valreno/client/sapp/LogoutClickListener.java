/*
 * Each instance serves exactly one owner, chosen by its constructor; the other field stays null.
 * The MainActivity owner resets its session after logout. The GeneralActivityGroup owner exits the
 * application instead.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;
import android.util.Log;

import org.valreno.client.update.ApiRequest;

/**
 * Confirms the exit of the home screen or of a group: sends Logout, then leaves.
 */
final class LogoutClickListener implements DialogInterface.OnClickListener {
	final GeneralActivityGroup group;
	final MainActivity activity;

	LogoutClickListener(GeneralActivityGroup group) {
		this.group = group;
		this.activity = null;
	}

	LogoutClickListener(MainActivity activity) {
		this.group = null;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApiRequest.logout();
		// Because exactly one owner is set, the test activity != null picks both the log tag here
		// and the final step below.
		Log.d(activity != null ? MainActivity.TAG : group.logTag, "send logout");
		// Waits 100 ms after sending logout before finishing. An interrupt only prints the trace,
		// and the logout still finishes.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (activity != null)
			MainActivity.resetSession(activity);
		else
			GeneralActivityGroup.exitApplication();
	}
}
