/*
 * Plain holder for one code's season reply; its three season codes start at -1, outside the 0-15
 * range, so a code that was never set can still be told apart.
 */
package org.valreno.model;

/**
 * The season (cycle) reply of one code: its time, the minute count reached, and the three season
 * codes (0-15, see SelfStockUtil.getSeasonInfo) of the short, middle and long cycle.
 */
public final class SeasonStatus
{
  /**
   * Starts non-null, so getTime returns a string before setTime is called, unless setTime is given
   * null.
   */
  String time = "";
  int count;
  int firstSeason = -1;
  int secondSeason = -1;
  int thirdSeason = -1;

  public final String getTime()
  {
    return this.time;
  }

  public final void setTime(String time)
  {
    this.time = time;
  }

  public final int getCount()
  {
    return this.count;
  }

  public final void setCount(int count)
  {
    this.count = count;
  }

  public final int getFirstSeason()
  {
    return this.firstSeason;
  }

  public final void setFirstSeason(int value)
  {
    this.firstSeason = value;
  }

  public final int getSecondSeason()
  {
    return this.secondSeason;
  }

  public final void setSecondSeason(int value)
  {
    this.secondSeason = value;
  }

  public final int getThirdSeason()
  {
    return this.thirdSeason;
  }

  public final void setThirdSeason(int value)
  {
    this.thirdSeason = value;
  }
}
