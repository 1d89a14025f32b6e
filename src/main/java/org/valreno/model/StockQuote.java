/*
 * Holds one quote for a security: prices, volumes and indicator values, filled through setters and
 * read through getters. About half the setters pass the value through Averages.round(value, 2)
 * before storing it, and the rest store it unchanged; the float setters cast the result back to
 * float. toKLineItem copies part of the fields into a KLineItem, and toString writes most of them
 * as one tab-separated line.
 */
package org.valreno.model;

import java.io.Serializable;

import org.valreno.core.util.Averages;

public final class StockQuote
  implements Serializable
{
  /**
   * The fields are package-private, so other classes in org.valreno.model can read and write them
   * directly and skip the rounding done in the setters.
   */
  double amplitude;
  double ask;
  float avgPrice;
  double bid;
  double boll;
  double change;
  double changePercent;
  String code;
  double d;
  double dea;
  double dif;
  double high;
  double j;
  double k;
  double lastPrice;
  double low;
  double ma;
  double ma10;
  double ma20;
  double macd;
  double marketValue;
  float maxPrice;
  float minPrice;
  String name;
  double open;
  float price;
  double prevClose;
  double priceChange;
  float ratio;
  double rsi;
  /**
   * season and status have setters but no getters, so outside this package their values are seen
   * only in the toString line.
   */
  int season;
  int status;
  String time;
  double turnover;
  float turnoverRate;
  double volume;
  float volumeRatio;

  public final double getAmplitude()
  {
    return this.amplitude;
  }

  public final double getAsk()
  {
    return this.ask;
  }

  public final float getAvgPrice()
  {
    return this.avgPrice;
  }

  public final double getBid()
  {
    return this.bid;
  }

  public final double getBoll()
  {
    return this.boll;
  }

  public final double getChange()
  {
    return this.change;
  }

  public final double getChangePercent()
  {
    return this.changePercent;
  }

  public final String getCode()
  {
    return this.code;
  }

  public final double getD()
  {
    return this.d;
  }

  public final double getDea()
  {
    return this.dea;
  }

  public final double getDif()
  {
    return this.dif;
  }

  public final double getHigh()
  {
    return this.high;
  }

  public final double getJ()
  {
    return this.j;
  }

  public final double getK()
  {
    return this.k;
  }

  public final double getLastPrice()
  {
    return this.lastPrice;
  }

  public final double getLow()
  {
    return this.low;
  }

  public final double getMa()
  {
    return this.ma;
  }

  public final double getMa10()
  {
    return this.ma10;
  }

  public final double getMa20()
  {
    return this.ma20;
  }

  public final double getMacd()
  {
    return this.macd;
  }

  public final double getMarketValue()
  {
    return this.marketValue;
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

  public final double getOpen()
  {
    return this.open;
  }

  public final float getPrice()
  {
    return this.price;
  }

  public final double getPrevClose()
  {
    return this.prevClose;
  }

  public final double getPriceChange()
  {
    return this.priceChange;
  }

  public final float getRatio()
  {
    return this.ratio;
  }

  public final double getRsi()
  {
    return this.rsi;
  }

  public final String getTime()
  {
    return this.time;
  }

  public final double getTurnover()
  {
    return this.turnover;
  }

  public final float getTurnoverRate()
  {
    return this.turnoverRate;
  }

  public final double getVolume()
  {
    return this.volume;
  }

  public final float getVolumeRatio()
  {
    return this.volumeRatio;
  }

  public final void setAmplitude(double value)
  {
    // Rounded in the same way as change, changePercent, priceChange, dif, dea, k, d, macd, ma20
    // and turnover; ma, ma10, boll, j, rsi and the raw price fields such as open, high and low are
    // stored as given.
    this.amplitude = Averages.round(value, 2);
  }

  public final void setAsk(double value)
  {
    this.ask = value;
  }

  public final void setAvgPrice(float value)
  {
    // The rounded double is narrowed back to float, so the stored value is the nearest float to
    // the rounded result and not always an exact two-place decimal; price, maxPrice and minPrice
    // work the same way.
    this.avgPrice = (float)Averages.round(value, 2);
  }

  public final void setBid(double value)
  {
    this.bid = value;
  }

  public final void setBoll(double value)
  {
    this.boll = value;
  }

  public final void setChange(double value)
  {
    this.change = Averages.round(value, 2);
  }

  public final void setChangePercent(double value)
  {
    this.changePercent = Averages.round(value, 2);
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final void setD(double value)
  {
    this.d = Averages.round(value, 2);
  }

  public final void setDea(double value)
  {
    this.dea = Averages.round(value, 2);
  }

  public final void setDif(double value)
  {
    this.dif = Averages.round(value, 2);
  }

  public final void setHigh(double value)
  {
    this.high = value;
  }

  public final void setJ(double value)
  {
    this.j = value;
  }

  public final void setK(double value)
  {
    this.k = Averages.round(value, 2);
  }

  public final void setLastPrice(double value)
  {
    this.lastPrice = value;
  }

  public final void setLow(double value)
  {
    this.low = value;
  }

  public final void setMa(double value)
  {
    this.ma = value;
  }

  public final void setMa10(double value)
  {
    this.ma10 = value;
  }

  public final void setMa20(double value)
  {
    this.ma20 = Averages.round(value, 2);
  }

  public final void setMacd(double value)
  {
    this.macd = Averages.round(value, 2);
  }

  public final void setMarketValue(double value)
  {
    this.marketValue = value;
  }

  public final void setMaxPrice(float value)
  {
    this.maxPrice = (float)Averages.round(value, 2);
  }

  public final void setMinPrice(float value)
  {
    this.minPrice = (float)Averages.round(value, 2);
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setOpen(double value)
  {
    this.open = value;
  }

  public final void setPrevClose(double value)
  {
    this.prevClose = value;
  }

  public final void setPrice(float value)
  {
    this.price = ((float)Averages.round(value, 2));
  }

  public final void setPriceChange(double value)
  {
    this.priceChange = Averages.round(value, 2);
  }

  public final void setRatio(float value)
  {
    this.ratio = value;
  }

  public final void setRsi(double value)
  {
    this.rsi = value;
  }

  public final void setSeason(int season)
  {
    this.season = season;
  }

  public final void setStatus(int status)
  {
    this.status = status;
  }

  public final void setTime(String time)
  {
    this.time = time;
  }

  public final void setTurnover(double value)
  {
    this.turnover = Averages.round(value, 2);
  }

  public final void setTurnoverRate(float value)
  {
    // Unlike avgPrice and price, the float fields turnoverRate, ratio and volumeRatio are stored
    // without rounding.
    this.turnoverRate = value;
  }

  public final void setVolume(double value)
  {
    this.volume = value;
  }

  public final void setVolumeRatio(float value)
  {
    this.volumeRatio = value;
  }

  /**
   * Builds a new KLineItem on each call by writing its fields directly: turnover becomes amount,
   * open beginPrice, time date, prevClose lastDayPrice, ratio lastSettlePrice and price newPrice.
   * high, low, avgPrice and the indicator fields are not copied.
   */
  public final KLineItem toKLineItem()
  {
    KLineItem info = new KLineItem();
    info.amount = this.turnover;
    // open and prevClose are doubles narrowed to float, which keeps only about seven significant
    // digits.
    info.beginPrice = (float) this.open;
    info.code = this.code;
    info.date = this.time;
    info.lastDayPrice = (float) this.prevClose;
    info.lastSettlePrice = this.ratio;
    info.maxPrice = this.maxPrice;
    info.minPrice = this.minPrice;
    info.name = this.name;
    info.newPrice = this.price;
    info.volume = this.volume;
    return info;
  }

  /**
   * Writes 34 tab-separated columns in this order: code, name, time, price, season, lastPrice,
   * priceChange, bid, ask, ratio, volumeRatio, status, dif, j, dea, rsi, macd, boll, k, ma, d,
   * ma10, ma20, prevClose, change, open, changePercent, high, turnover, low, amplitude, volume,
   * marketValue, turnoverRate. The line ends with a trailing tab, and avgPrice, maxPrice and
   * minPrice are left out. Anything that splits this line depends on this order.
   */
  @Override
  public final String toString()
  {
    return new StringBuffer().append(this.code + "\t").append(this.name + "\t").append(this.time + "\t").append(this.price + "\t").append(this.season + "\t").append(this.lastPrice + "\t").append(this.priceChange + "\t").append(this.bid + "\t").append(this.ask + "\t").append(this.ratio + "\t").append(this.volumeRatio + "\t").append(this.status + "\t").append(this.dif + "\t").append(this.j + "\t").append(this.dea + "\t").append(this.rsi + "\t").append(this.macd + "\t").append(this.boll + "\t").append(this.k + "\t").append(this.ma + "\t").append(this.d + "\t").append(this.ma10 + "\t").append(this.ma20 + "\t").append(this.prevClose + "\t").append(this.change + "\t").append(this.open + "\t").append(this.changePercent + "\t").append(this.high + "\t").append(this.turnover + "\t").append(this.low + "\t").append(this.amplitude + "\t").append(this.volume + "\t").append(this.marketValue + "\t").append(this.turnoverRate + "\t").toString();
  }
}
