/*
 * Runs one form POST off the main thread and reports the outcome through the given Handler.
 * Success sends what 0 with the body under "result"; a null body from postForm sends what -1. With
 * a null handler the request still runs but nothing is reported. If an exception is thrown, it is
 * printed and no message is sent.
 */
package org.valreno.client.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.core.util.HttpUtil;

final class HttpRequestThread extends Thread {

	private final Handler handler;

	private final String[][] params;

	private final String url;

	HttpRequestThread(String url, String[][] params, Handler handler) {
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public final void run() {

		try {
			String result = HttpUtil.postForm(url, params);

			if (handler != null) {
				Bundle bundle = new Bundle();
				Message msg = handler.obtainMessage();
				if (result != null) {
					msg.what = 0;
					bundle.putString("result", result);
					msg.setData(bundle);

				} else {
					msg.what = -1;

				}

				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
