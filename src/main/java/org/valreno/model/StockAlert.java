/*
 * Carries one alert setting for a security: its code, name, time, price bounds and buy and sell
 * points. It has plain getters and setters and a JSON form built by hand. No setter checks its
 * input, so nothing stops minPrice from exceeding maxPrice.
 */
package org.valreno.model;

import java.io.Serializable;

public final class StockAlert
  implements Serializable
{
  private String code;
  private int season;
  private String time;
  private String name;
  private boolean notify;
  private float maxPrice;
  private float minPrice;
  /**
   * Both points start at -1, while season and the other numbers start at Java's default 0; toJson
   * writes -1 for a point that was never set.
   */
  private int sellPoint = -1;
  private int buyPoint = -1;

  public final int getBuyPoint()
  {
    return this.buyPoint;
  }

  public final String getCode()
  {
    return this.code;
  }

  public final float getMaxPrice()
  {
    return this.maxPrice;
  }

  public final float getMinPrice()
  {
    return this.minPrice;
  }

  public final String getName()
  {
    return this.name;
  }

  public final int getSeason()
  {
    return this.season;
  }

  public final int getSellPoint()
  {
    return this.sellPoint;
  }

  public final String getTime()
  {
    return this.time;
  }

  public final boolean isNotify()
  {
    return this.notify;
  }

  public final void setBuyPoint(int buyPoint)
  {
    this.buyPoint = buyPoint;
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final void setMaxPrice(float maxPrice)
  {
    this.maxPrice = maxPrice;
  }

  public final void setMinPrice(float minPrice)
  {
    this.minPrice = minPrice;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setNotify(boolean notify)
  {
    this.notify = notify;
  }

  public final void setSeason(int season)
  {
    this.season = season;
  }

  public final void setSellPoint(int sellPoint)
  {
    this.sellPoint = sellPoint;
  }

  public final void setTime(String time)
  {
    this.time = time;
  }

  public final String toJson()
  {
    // The notify field goes out under the key isNotify. Null strings appear as "null" in quotes,
    // and booleans and floats use Java's text form, e.g. true or 12.5.
    return "{\"code\":\"" + this.code + "\"," + "\"name\":\"" + this.name + "\"," + "\"time\":\"" + this.time + "\"," + "\"isNotify\":" + this.notify + "," + "\"season\":" + this.season + "," + "\"sellPoint\":" + this.sellPoint + "," + "\"maxPrice\":" + this.maxPrice + "," + "\"buyPoint\":" + this.buyPoint + "," + "\"minPrice\":" + this.minPrice + "}";
  }
}
