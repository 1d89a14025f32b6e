/*
 * Handles the add button on a search-result row. It looks up the row's StockInfo, turns it into a
 * Stock to get the market tag, and asks ApiRequest to run the "Add" operation on the self-selected
 * list. The reply goes to the adapter's resultHandler.
 */
package org.valreno.client.adapter;

import android.view.View;

import org.valreno.client.update.ApiRequest;
import org.valreno.model.StockInfo;
import org.valreno.core.stock.Stock;

final class AddStockClickListener implements View.OnClickListener {
  final QueryResultAdapter adapter;
  private final int position;

  AddStockClickListener(QueryResultAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    // The item is read when the click happens, so the stored position must still be a valid index
    // into adapter.items at that moment.
    StockInfo selectedStock = (StockInfo) adapter.items.get(position);
    Stock stock = new Stock(selectedStock.getCode(), selectedStock.getName());
    String market = stock.getTypeTag();
    String code = stock.getCode();
    ApiRequest.operateSelfStock(market, code, "Add", adapter.resultHandler);
  }
}
