/*
 * Receives the result of an add-to-self-stock request for QueryResultAdapter. On success it parses
 * the returned list, stores it through SelfStockUtil and refreshes the adapter. Any other code
 * goes to ErrorHandler with the adapter's tag.
 */
package org.valreno.client.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

final class ResultHandler extends Handler {
  final QueryResultAdapter adapter;

  ResultHandler(QueryResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message message) {
    // A what of 0 marks success; every non-zero value is treated as an error code.
    if (message.what == 0) {
      Bundle bundle = message.getData();
      String result = bundle.getString("result");
      ArrayList newItems = ResponseParser.parseStockList(result);
      SelfStockUtil.saveSelfStocks(newItems);
      // A refresh makes each row call SelfStockUtil.containsStock again, so the newly added stock
      // shows its note.
      adapter.notifyDataSetChanged();
    } else {
      ErrorHandler.handleError(adapter.activity.getApplicationContext(), message.what, adapter.tag);
    }
  }
}
