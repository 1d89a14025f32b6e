/*
 * Holds one tick of the day: its time, price and volume, plus bid and ask arrays of prices and
 * volumes, five levels each.
 */
package org.valreno.core.model;

import java.io.Serializable;

/**
 * One deal of the day's tick list (RtDealData), newest first. The first record also carries the
 * five bid and ask levels at the time of that deal.
 */
public final class TickRecord implements Serializable {
    /**
     * Starts non-null, so getTime returns a string even before setTime, unless setTime is given
     * null.
     */
    String time = "";
    float price;
    double volume;
    /**
     * The book arrays have length 5 and no setters; callers write into the arrays the getters
     * return and must keep to indices 0-4.
     */
    float[] bidPrices = new float[5];
    double[] bidVolumes = new double[5];
    float[] askPrices = new float[5];
    double[] askVolumes = new double[5];

    public final String getTime() {
        return time;
    }

    public final void setTime(String value) {
        time = value;
    }

    public final float getPrice() {
        return price;
    }

    public final void setPrice(float value) {
        price = value;
    }

    public final double getVolume() {
        return volume;
    }

    public final void setVolume(double value) {
        volume = value;
    }

    public final float[] getBidPrices() {
        return bidPrices;
    }

    public final double[] getBidVolumes() {
        return bidVolumes;
    }

    public final float[] getAskPrices() {
        return askPrices;
    }

    public final double[] getAskVolumes() {
        return askVolumes;
    }
}
