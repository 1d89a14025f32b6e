/*
 * Holds an hour, minute and second as plain ints with getters and setters; nothing checks the
 * ranges, so a value such as 25 hours is stored as given.
 */
package org.valreno.model;

public final class TimeOfDay
{
  int hour;
  int minute;
  int second;

  public final void setHour(int hour)
  {
    this.hour = hour;
  }

  public final void setMinute(int minute)
  {
    this.minute = minute;
  }

  public final void setSecond(int second)
  {
    this.second = second;
  }

  public final int getHour()
  {
    return this.hour;
  }

  public final int getMinute()
  {
    return this.minute;
  }

  public final int getSecond()
  {
    return this.second;
  }
}
