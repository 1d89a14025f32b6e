/*
 * Holds app-wide settings as public static fields. These include package and app names,
 * user-facing messages, action strings, numeric periods and limits, the data service URL, and
 * colour and image tables. None of the fields is final, so any code can reassign a value at
 * runtime, and every later reader sees the change.
 */
package org.valreno.client.config;

import android.graphics.Color;

import org.valreno.client.sapp.R;

public final class AppConstants {
  public static String aappPackage = "org.valreno.client.aapp";
  public static String sappPackage = "org.valreno.client.sapp";
  public static String ifappPackage = "org.valreno.client.ifapp";  
  public static String appName = "MyStock";
  public static String selfStockName = "SelfStock";
  
  public static String welcomeText = "    欢迎使用示例行情客户端软件。";
  public static String visitorRole = "visitor";
  public static String welcomeNewUserText = "    欢迎使用示例行情客户端软件。\n    新用户请注册后登录；如以\"游客\"身份访问，不能看到买卖点和趋势周期的提示。";  
  public static String welcomeLoginText = "      欢迎使用示例行情客户端软件。\n\n      如已订购此软件，请您登录；如未订购，请选择以\"游客\"身份访问（不能看到对价格趋势和周期的提示）。";
  public static String quotaExceededMessage = "当前已超出您的权限允许数量。如需增加，请访问www.vendor.example联系更改订购，谢谢。";
  public static String permissionExpiredMessage = "您的权限已过期。如需使用，请您联系续订，谢谢。";
  public static String noPermissionMessage = "您没有使用此功能的权限。如需使用，请您访问www.vendor.example联系订购，谢谢。";
  public static String networkErrorMessage = "网络故障，系统稍后将重新连接";
  
  public static String selfStockLimitMessage = "当前自选股总数已达到您的上限（XXXXXX个），\n请对自选股进行删减后再添加自选股";  
  
  /**
   * smallCount is half of defaultCount: 10 against 20.
   */
  public static int defaultCount = 20;
  public static int smallCount = 10;
  
  public static String currentDayKey = "CurrentDay";
  
  public static String notifyStockAction = "NotifyStock";
  public static String readNotificationAction = "ReadNotification";
  public static String sendNotificationAction = "SendNotification";
  
  /**
   * The type and mode sets each use 0 for none, then 1 and 2.
   */
  public static int typeNone = 0;
  public static int typeOne = 1;
  public static int typeTwo = 2;
  
  public static int modeNone = 0;
  public static int modeOne = 1;
  public static int modeTwo = 2;
  
  public static int maxCount = 300;
  public static boolean enabledFlag = true;
  /**
   * The three periods are in ascending order: 5, 10 and 20.
   */
  public static int[] maPeriods = new int[] { 5, 10, 20 };
  /**
   * For example, 0.00003 times a value of 100000 gives 3.
   */
  public static float feeRate = 0.00003f;
  public static String defaultIndexCode = "SZ399300";
  
  public static int slowStepDelay = 1000;
  /**
   * This has the same value as maxCount, 300, but is a separate field, so changing one does not
   * change the other.
   */
  public static int contractMultiplier = 300;
  
  public static int lowerBound = -10000;
  
  public static int historyDays = 350;
  /**
   * trainingHistoryDays is 80 less than historyDays (270 against 350).
   */
  public static int trainingHistoryDays = 270;
  /**
   * fastStepDelay is half of slowStepDelay: 500 against 1000.
   */
  public static int fastStepDelay = 500;

  public static String serverUrl = "http://203.0.113.10:11080/TradeDataSvlt2015/DataService";  
  public static int maxAlertCount = 10;
  public static String pathSeparator = "/";
  
  public static int tradeLots = 1;
  public static int initialFund = 500000;
  /**
   * With initialFund at 500000, a rate of 0.15 works out to 75000.
   */
  public static float marginRate = 0.15f;
  
  /**
   * The values 12, 26 and 9 match the common MACD parameters.
   */
  public static int emaShortPeriod = 12;
  public static int emaLongPeriod = 26;
  public static int signalPeriod = 9;
  public static int smoothingPeriod = 9;
  public static int[] periods= new int[] {6, 12, 24};
  
  /**
   * Holds eleven drawables in order, help_1 through help_11.
   */
  public static int[] helpImages = new int[] {R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4, R.drawable.help_5, R.drawable.help_6, R.drawable.help_7, R.drawable.help_8, R.drawable.help_9, R.drawable.help_10, R.drawable.help_11};
  /**
   * The colours are ARGB ints with alpha 0xff, so each one is fully opaque.
   */
  public static int[] chartFillColors = new int[] {0xffffaaaa, 0xffda70d6, 0xffadff2f, 0xffff4347, 0xff11aa11, 0xff00f6f6};
  public static int[] chartLineColors = new int[] {0xff11aa11, 0xffff4347, Color.YELLOW, 0xff928dc4};
}
