/*
 * Holds a copied stock list and a position in it for the stock pages. The position is clamped into
 * the list when it is set, and getCurrentStock reads the list at that position.
 */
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

	/** The pages keep a copy: a later change of the self stocks must not move them to other stocks. */
	public void setStockList(ArrayList list) {
		stockList = list == null ? null : new ArrayList(list);
	}

	public ArrayList getStockList() {
		return stockList;
	}

	/**
	 * Stays inside the list: a step past either end keeps the stock at that end.
	 */
	public void setStockIndex(int index) {
		// E.g. with size 5, 7 becomes 4 and -1 becomes 0. With no list, the index is stored as
		// given.
		stockIndex = stockList == null ? index : Math.max(0, Math.min(index, stockList.size() - 1));
	}

	public int getStockIndex() {
		return stockIndex;
	}

	public StockInfo getCurrentStock() {
		return (StockInfo) stockList.get(stockIndex);
	}
}
