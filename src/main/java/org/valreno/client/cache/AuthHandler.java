/*
 * Handles the login reply that HttpRequestThread posts. When what is 0, it parses the "result"
 * text into AppState.checkResult and refreshes the auth flag if the check result is 0. Any other
 * code clears checkResult and sets isRunning to false.
 */
package org.valreno.client.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.update.ResponseParser;

final class AuthHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {

		try {
			int code = msg.what;

			if (code == 0) {
				Bundle obj = msg.getData();
				String resultStr = obj.getString("result");

				AppState.checkResult = ResponseParser.parseLogin(resultStr);

				if (AppState.checkResult.getCheckResult() == 0) {
					SelfStockUtil.updateAuthFlag();
				}

			} else {
				AppState.checkResult = null;
				AppState.isRunning = false;
			}

		} catch (Exception e) {
			// A failure in parsing or checking is only printed, and isRunning is left as it was on
			// this path.
			e.printStackTrace();
		}
	}
}
