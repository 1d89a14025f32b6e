package org.valreno.client.cache;

import java.util.ArrayList;

import org.valreno.model.StockInfo;

/**
 * The list of stocks that the stock pages page through, and the one shown.
 */
public final class Session {
	private ArrayList stockList = null;
	private int stockIndex = 0;

	public void reset() {
		stockList = null;
		stockIndex = 0;
	}

	public void setStockList(ArrayList list) {
		stockList = list;
	}

	public ArrayList getStockList() {
		return stockList;
	}

	public void setStockIndex(int index) {
		stockIndex = index;
	}

	public int getStockIndex() {
		return stockIndex;
	}

	public StockInfo getCurrentStock() {
		return (StockInfo) stockList.get(stockIndex);
	}
}
