/*
 * Each send starts a fresh HttpRequestThread, so each request runs on its own thread.
 */
package org.valreno.client.cache;

import android.os.Handler;

public final class HttpRequester {
	private static String logTag = "HttpRequest";

	public static void send(String url, String[][] params, Handler handler) {
		new HttpRequestThread(url, params, handler).start();
	}
}
