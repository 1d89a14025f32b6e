/*
 * Formats Calendar fields into compact digit strings and reads simple facts about the current
 * time. Everything uses the default time zone except formatNowInZone. Stock.getMinutes depends on
 * the yyyyMMddHHmmss layout of formatNow, taking characters 8 to 11 as HHmm.
 */
package org.valreno.core.util;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtil
{
  public static String extractHourMinute(String dateTime)
  {
    // Expects a date and a time joined by one space, with a seconds part, e.g. "... 09:30:15"
    // returns "09:30". Without a space, parts[1] throws; without a colon, substring(0, -1) throws.
    String[] parts = dateTime.split(" ");
    int i = parts[1].lastIndexOf(":");
    return parts[1].substring(0, i);
  }

  public static String formatDate(Calendar calendar)
  {
    // Calendar counts months from zero, hence the +1. Month and day are padded to two digits; the
    // year is not padded.
    String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
    if (month.length() < 2)
      month = "0" + month;
    String year = String.valueOf(calendar.get(Calendar.YEAR));
    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    if (day.length() < 2)
      day = "0" + day;
    return year + month + day;
  }

  private static String formatDateTime(Calendar calendar)
  {
    String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
    if (month.length() < 2)
      month = "0" + month;
    String year = String.valueOf(calendar.get(Calendar.YEAR));
    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    if (day.length() < 2)
      day = "0" + day;
    String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    if (hour.length() < 2)
      hour = "0" + hour;
    String minute = String.valueOf(calendar.get(Calendar.MINUTE));
    if (minute.length() < 2)
      minute = "0" + minute;
    String second = String.valueOf(calendar.get(Calendar.SECOND));
    if (second.length() < 2)
      second = "0" + second;
    return year + month + day + hour + minute + second;
  }

  public static String formatNow()
  {
    return formatDateTime(Calendar.getInstance());
  }

  public static String formatNowInZone(String timeZoneId)
  {
    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, rather than failing.
    return formatDateTime(Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)));
  }

  public static boolean isWeekend()
  {
    int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    return (dayOfWeek == Calendar.SUNDAY) || (dayOfWeek == Calendar.SATURDAY);
  }
}
