/*
 * Defines the string keys and codes used in requests as public static fields. The fields are
 * grouped by blank lines, and most of them are named after their own value plus "Key". None is
 * final, so assigning a field changes the key for every later user.
 */
package org.valreno.client.config;

public final class RequestKeys {
  /**
   * These keys carry the account, the stock list, a remind flag, the data and the status.
   */
  public static String accountKey = "account";
  public static String myStockKey = "my_stock";
  public static String isRemindKey = "isRemind";
  public static String dataKey = "data";
  public static String statusKey = "status";
  
  /**
   * The field names repeat their short values: hsKey is "hs", hkKey is "hk".
   */
  public static String hsKey = "hs";
  public static String hkKey = "hk";
  public static String usaKey = "usa";
  public static String sfKey = "sf";
  public static String jjKey = "jj";
  
  public static String ggcxKey = "ggcx";
  public static String ggycKey = "ggyc";
  public static String ggsjKey = "ggsj";
  public static String ggssKey = "ggss";
  public static String sczxKey = "sczx";
  public static String ggspKey = "ggsp";
  public static String ggfsKey = "ggfs";
  public static String ggkxKey = "ggkx";
  public static String ggqsKey = "ggqs";
  public static String txszKey = "txsz";
  
  public static String hqlbKey = "hqlb";
  public static String gnlbKey = "gnlb";
  public static String sgnlbKey = "sgnlb";
  public static String jjgnlbKey = "jjgnlb";
  
  public static String fllbKey = "fllb";
  public static String gzqhKey = "gzqh";
  public static String qzhqKey = "qzhq";
  public static String ggfpKey = "ggfp";
  public static String xzrqKey = "xzrq";
  public static String qhlxKey = "qhlx";
  /**
   * This is the one field whose name is not built from its value: the string "fpxq" is reached
   * through reviewKey.
   */
  public static String reviewKey = "fpxq";
  
  public static String hsagKey = "hsag";
  public static String hszsKey = "hszs";
  public static String hszxKey = "hszx";
  /**
   * This value has five letters rather than the four used by its neighbours.
   */
  public static String hsgpcKey = "hsgpc";
  public static String hsbgKey = "hsbg";
  public static String hssjKey = "hssj";
  
  public static String hsjjKey = "hsjj";
  public static String jjsjKey = "jjsj";
  public static String jjhqKey = "jjhq";
  public static String jjzxKey = "jjzx";
  
  public static String hxfyKey = "hxfy";
  public static String zxfyKey = "zxfy";
}
