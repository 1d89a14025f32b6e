package org.valreno.client.sapp;

import android.content.DialogInterface;
import android.util.Log;

import org.valreno.client.update.ApiRequest;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final GeneralActivityGroup group;

	LogoutClickListener(GeneralActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApiRequest.logout();
		Log.d(group.logTag, "send logout");
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		GeneralActivityGroup.exitApp();
	}
}
