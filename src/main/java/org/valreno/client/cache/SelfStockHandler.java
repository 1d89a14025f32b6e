/*
 * Handles the self-stock sync reply. When what is 0, it parses the "result" text into a stock list
 * and passes it to SelfStockUtil.saveSelfStocks; any other code is ignored.
 */
package org.valreno.client.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ResponseParser;

final class SelfStockHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		int code = msg.what;
		if (code == 0) {
			Bundle data = msg.getData();
			String resultStr = data.getString("result");
			ArrayList stockList = ResponseParser.parseStockList(resultStr);

			SelfStockUtil.saveSelfStocks(stockList);

		}
	}
}
