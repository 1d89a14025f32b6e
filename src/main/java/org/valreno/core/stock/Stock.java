/*
 * Classifies a security by its code prefix into a market type, gives that type a trading session,
 * and answers questions about the code and the session. The constructor picks the type once and
 * fills sessionTimes, startTime, endTime and totalMinutes. getMinutes reads those fields together
 * with the current clock, through TimeUtil.formatNow and Calendar, to count the minutes traded so
 * far. The static helpers work on any code string and back the instance getters, which work the
 * contract type and tag out again from the stored code on every call.
 */
package org.valreno.core.stock;

import java.io.Serializable;
import java.util.Calendar;

import org.valreno.core.util.TimeUtil;

public final class Stock
  implements Serializable
{
  private String code = "";
  private String endTime = "";
  private boolean added = false;
  private int marketType = 0;
  private String name = "";
  private String startTime = "";
  /**
   * Six HH:mm entries, which getMinutes reads as: index 0 start of pre-open, 2 open, 3 start of
   * the midday break, 4 afternoon open, 5 close; getMinutes does not read index 1.
   */
  private String[] sessionTimes;
  /**
   * One more than the minutes inside the two sessions: 09:30–11:30 plus 13:00–15:00 is 240, stored
   * as 241; for futures, 09:15–11:30 plus 13:00–15:15 is 270, stored as 271.
   */
  private int totalMinutes = 0;

  public Stock(String code, String name)
  {
    this.code = code;
    this.name = name;
    // The tests run in order and the first match wins, so index codes (1) are found before futures
    // (2) and A-shares (3); any other code is 0. A null code throws NullPointerException, and a
    // code of fewer than four characters that does not start with SF throws
    // StringIndexOutOfBoundsException in isAShareCode.
    this.marketType = isIndexCode(code) ? 1 : isFuturesCode(code) ? 2 : isAShareCode(code) ? 3 : 0;
    switch (this.marketType)
    {
    case 1:
      this.totalMinutes = 241;
      this.sessionTimes = new String[] { "09:15", "09:25", "09:30", "11:30", "13:00", "15:00" };
      this.startTime = "09:30";
      this.endTime = "15:00";
      break;
    // Futures open at 09:15 and close at 15:15, a quarter hour either side of the other types,
    // with the same midday break.
    case 2:
      this.totalMinutes = 271;
      this.sessionTimes = new String[] { "09:00", "09:15", "09:15", "11:30", "13:00", "15:15" };
      this.startTime = "09:15";
      this.endTime = "15:15";
      break;
    case 3:
      this.totalMinutes = 241;
      this.sessionTimes = new String[] { "09:15", "09:25", "09:30", "11:30", "13:00", "15:00" };
      this.startTime = "09:30";
      this.endTime = "15:00";
      break;
    // Unrecognised codes get the same session as types 1 and 3, but getMinutes in mode 1 only
    // times types 1 to 3 and returns 0 for this type.
    default:
      this.totalMinutes = 241;
      this.sessionTimes = new String[] { "09:15", "09:25", "09:30", "11:30", "13:00", "15:00" };
      this.startTime = "09:30";
      this.endTime = "15:00";
      break;
    }
  }

  private static boolean isAShareCode(String code)
  {
    String prefix = code.substring(0, 4);
    // Matches without regard to case, e.g. sz000001 or SH600000.
    return (prefix.equalsIgnoreCase("SZ00")) || (prefix.equalsIgnoreCase("SZ30")) || (code.substring(0, 3).equalsIgnoreCase("SH6"));
  }

  private static boolean isFuturesCode(String code)
  {
    return code.substring(0, 2).equalsIgnoreCase("SF");
  }

  private static boolean isIndexCode(String code)
  {
    // Case-sensitive, unlike the A-share and futures tests, so a lowercase sh000001 is not an
    // index here.
    return (code.startsWith("SH000")) || (code.startsWith("SZ399"));
  }

  public static boolean isFundCode(String code)
  {
    return (code.startsWith("SH50")) || (code.startsWith("SH51")) || (code.startsWith("SH52")) || (code.startsWith("SZ15")) || (code.startsWith("SZ16")) || (code.startsWith("SZ18"));
  }

  public static String getSuffix(String code)
  {
    String suffix = "";
    // Codes under eight characters always get an empty suffix, and this check also keeps the
    // five-character substring below in range.
    if (code.length() >= 8)
    {
      String prefix = code.substring(0, 5);
      if ((prefix.equalsIgnoreCase("SZ000")) || (prefix.equalsIgnoreCase("SZ002")) || (prefix.equalsIgnoreCase("SZ300")) || (prefix.equalsIgnoreCase("SZ001")))
      {
        suffix = "深A";
      }
      else
      {
        String shortPrefix = code.substring(0, 3);
        // SH780 is matched case-sensitively while SH6 ignores case; funds, indices, futures and
        // every other code keep the empty suffix.
        if ((code.startsWith("SH780")) || (shortPrefix.equalsIgnoreCase("SH6")))
          suffix = "沪A";
      }
    }
    return suffix;
  }

  public static int contractTypeOf(String code)
  {
    // Starts at 1 for SFIF codes and 2 for all others, then the SFTF and fund tests change it to
    // 3; e.g. SH600000 gives 2 and SH510050 gives 3.
    int type;
    if (code.startsWith("SFIF"))
      type = 1;
    else
      type = 2;
    if (code.startsWith("SFTF"))
      type = 3;
    if (isFundCode(code))
      type = 3;
    return type;
  }

  public static String typeTagOf(String code)
  {
    // Each later test overrides the earlier ones, and a code that matches none gives an empty tag;
    // a code shorter than four characters throws at the first test.
    String tag = "";
    if (isAShareCode(code))
      tag = "HS";
    if (isIndexCode(code))
      tag = "HS";
    if (isFundCode(code))
      tag = "JJ";
    if (isFuturesCode(code))
      tag = "SF";
    return tag;
  }

  public final int getContractType()
  {
    return contractTypeOf(this.code);
  }

  public final String getCode()
  {
    return this.code;
  }

  public final String getEndTime()
  {
    return this.endTime;
  }

  public final int getMarketType()
  {
    return this.marketType;
  }

  // Mode 0: full session length. Mode 1: trading minutes elapsed so far today,
  // excluding the midday break; the full session length outside trading hours.
  public final int getMinutes(int mode)
  {
    int minutes = 0;
    if (mode == 0)
      minutes = this.totalMinutes;
    if (mode == 1)
    {
      Calendar now = Calendar.getInstance();
      int hour = now.get(Calendar.HOUR_OF_DAY);
      int minute = now.get(Calendar.MINUTE);
      // Characters 8 to 11 of the yyyyMMddHHmmss stamp are HHmm, so 13:45 becomes the int 1345.
      // The session bounds below are parsed the same way, so plain integer comparison orders the
      // times of day.
      int nowHm = Integer.valueOf(TimeUtil.formatNow().substring(8, 12)).intValue();
      // Only the three recognised market types are timed. Type 0, like any mode other than 0 or 1,
      // leaves minutes at 0.
      if ((this.marketType == 1) || (this.marketType == 2) || (this.marketType == 3))
      {
        String[] preOpenParts = this.sessionTimes[0].split(":", -1);
        Integer.valueOf(preOpenParts[0]).intValue();
        Integer.valueOf(preOpenParts[1]).intValue();
        int preOpenHm = Integer.valueOf(this.sessionTimes[0].replace(":", "")).intValue();
        String[] openParts = this.sessionTimes[2].split(":", -1);
        int openHour = Integer.valueOf(openParts[0]).intValue();
        int openMinute = Integer.valueOf(openParts[1]).intValue();
        int openHm = Integer.valueOf(this.sessionTimes[2].replace(":", "")).intValue();
        String[] afternoonParts = this.sessionTimes[4].split(":", -1);
        int afternoonHour = Integer.valueOf(afternoonParts[0]).intValue();
        int afternoonMinute = Integer.valueOf(afternoonParts[1]).intValue();
        int afternoonHm = Integer.valueOf(this.sessionTimes[4].replace(":", "")).intValue();
        String[] middayParts = this.sessionTimes[3].split(":", -1);
        int middayHour = Integer.valueOf(middayParts[0]).intValue();
        int middayMinute = Integer.valueOf(middayParts[1]).intValue();
        int middayHm = Integer.valueOf(this.sessionTimes[3].replace(":", "")).intValue();
        String[] closeParts = this.sessionTimes[5].split(":", -1);
        Integer.valueOf(closeParts[0]).intValue();
        Integer.valueOf(closeParts[1]).intValue();
        int closeHm = Integer.valueOf(this.sessionTimes[5].replace(":", "")).intValue();
        // Before pre-open the full session length is returned; from pre-open until the open, e.g.
        // 09:20 for an A-share, the count is 0.
        if (nowHm < preOpenHm)
          minutes = this.totalMinutes;
        if ((nowHm >= preOpenHm) && (nowHm < openHm))
          minutes = 0;
        if (nowHm >= openHm)
        {
          // Morning: minutes since the open, e.g. 10:05 gives (10-9)*60 + (5-30) = 35.
          if (nowHm <= middayHm)
            minutes = (hour - openHour) * 60 + (minute - openMinute);
          // During the midday break the count holds at the full morning length: 120 for
          // 09:30–11:30, or 135 for futures.
          if ((nowHm > middayHm) && (nowHm < afternoonHm))
            minutes = (middayHour - openHour) * 60 + (middayMinute - openMinute);
          // Afternoon: the full morning length plus the minutes since the afternoon open, e.g.
          // 14:10 gives 120 + (10-0) + (14-13)*60 = 190. At exactly 15:00 this gives 240, and one
          // minute later the next branch returns 241.
          if ((nowHm >= afternoonHm) && (nowHm <= closeHm))
            minutes = (middayHour - openHour) * 60 + (middayMinute - openMinute) + (minute - afternoonMinute + (hour - afternoonHour) * 60);
          if (nowHm > closeHm)
            minutes = this.totalMinutes;
        }
      }
    }
    return minutes;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getStartTime()
  {
    return this.startTime;
  }

  public final String getTypeTag()
  {
    return typeTagOf(this.code);
  }

  public final int getTotalMinutes()
  {
    return getMinutes(0);
  }

  public final boolean isFund()
  {
    return isFundCode(this.code);
  }

  public final boolean isFutures()
  {
    return isFuturesCode(this.code);
  }

  @Override
  public final String toString()
  {
    return "STOCK[StockName: " + this.name + ", stockCode: " + this.code + ", MarketType: " + this.marketType + ", IsAdded" + this.added + "]";
  }
}
