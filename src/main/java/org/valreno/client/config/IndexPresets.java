/*
 * Builds the lists of market indices as StockInfo entries with a code and a display name. It also
 * holds two code and name arrays that start empty. Each builder call returns a new ArrayList, so
 * callers can change the result without affecting later calls.
 */
package org.valreno.client.config;

import java.util.ArrayList;

import org.valreno.model.StockInfo;

public final class IndexPresets {
  /**
   * Starts as a zero-length array, not null, so its length can be read before anything fills it.
   */
  public static String[] indexCodes = new String[0];
  
  public static String[] indexNames = new String[0];
  
  public static ArrayList buildDefaultIndexList() {
    ArrayList indexList = new ArrayList();
    // A new StockInfo is created for each entry; reusing one object would make every list slot
    // point to the last code set.
    StockInfo stockInfo = new StockInfo();
    // Codes carry an SH or SZ market prefix before the number.
    stockInfo.setCode("SH000001");
    stockInfo.setName("上证指数");
    indexList.add(stockInfo);
    
    stockInfo = new StockInfo();
    stockInfo.setCode("SZ399001");
    stockInfo.setName("深证成指");
    indexList.add(stockInfo);
    
    stockInfo = new StockInfo();
    stockInfo.setCode("SZ399300");
    stockInfo.setName("沪深300");
    indexList.add(stockInfo);
    
    stockInfo = new StockInfo();
    stockInfo.setCode("SZ399005");
    stockInfo.setName("中小板指");
    indexList.add(stockInfo);
    
    stockInfo = new StockInfo();
    stockInfo.setCode("SZ399006");
    stockInfo.setName("创业板指");
    indexList.add(stockInfo);
    
    // Holds five entries in a fixed order, the first being SH000001.
    return indexList;
  }
  
  /**
   * Returns the first two entries of the default list, in the same order.
   */
  public static ArrayList buildBasicIndexList() {
    ArrayList indexList = new ArrayList();
    StockInfo stockInfo = new StockInfo();
    stockInfo.setCode("SH000001");
    stockInfo.setName("上证指数");
    indexList.add(stockInfo);
    
    stockInfo = new StockInfo();
    stockInfo.setCode("SZ399001");
    stockInfo.setName("深证成指");
    indexList.add(stockInfo);
    
    return indexList;
  }
}
