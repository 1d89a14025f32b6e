/*
 * Holds a short summary of a security: code, name, status, price, change, volume, turnover,
 * amplitude and volume ratio, all numbers as floats. The setters store values as given, with no
 * rounding. Strings start empty and numbers start at zero, so an unset field prints as blank or
 * 0.0 rather than null.
 */
package org.valreno.model;

public final class StockSnapshot
{
  String code = "";
  float amplitude = 0.0F;
  float change = 0.0F;
  String name = "";
  float price = 0.0F;
  /**
   * status has a setter but no getter, so it is seen only in the toString line.
   */
  int status = 0;
  float turnover = 0.0F;
  float volume = 0.0F;
  float volumeRatio = 0.0F;

  public final String getCode()
  {
    return this.code;
  }

  public final float getVolumeRatio()
  {
    return this.volumeRatio;
  }

  public final void setVolumeRatio(float value)
  {
    this.volumeRatio = value;
  }

  public final float getAmplitude()
  {
    return this.amplitude;
  }

  public final void setAmplitude(float value)
  {
    this.amplitude = value;
  }

  public final float getChange()
  {
    return this.change;
  }

  public final void setChange(float value)
  {
    this.change = value;
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final float getPrice()
  {
    return this.price;
  }

  public final void setPrice(float value)
  {
    this.price = value;
  }

  public final void setStatus(int status)
  {
    this.status = status;
  }

  public final float getTurnover()
  {
    return this.turnover;
  }

  public final void setTurnover(float value)
  {
    this.turnover = value;
  }

  public final float getVolume()
  {
    return this.volume;
  }

  public final void setVolume(float value)
  {
    this.volume = value;
  }

  /**
   * Writes nine tab-separated columns: code, name, status, price, change, volume, turnover,
   * amplitude, volumeRatio. Unlike StockQuote.toString, there is no trailing tab.
   */
  @Override
  public final String toString()
  {
    return new StringBuffer().append(this.code).append("\t" + this.name).append("\t" + this.status).append("\t" + this.price).append("\t" + this.change).append("\t" + this.volume).append("\t" + this.turnover).append("\t" + this.amplitude).append("\t" + this.volumeRatio).toString();
  }
}
