/*
 * Serializable record of one dated bar for a code: its date, code and name, its begin, max, min,
 * new, last-day and last-settle prices, and its volume, amount and remaining-volume totals. It
 * checks none of the values and offers two text forms that list the fields in the same order:
 * toJson gives a JSON object in which every value is a string, and toString gives tab-separated
 * columns.
 */
package org.valreno.model;

import java.io.Serializable;

public final class KLineItem
    implements Serializable {

    /**
     * Prices are floats and the three totals are doubles; nothing here keeps min at or below max.
     */
    String date;
    String code;
    String name;
    float newPrice;
    float maxPrice;
    float minPrice;
    float beginPrice;
    float lastDayPrice;
    float lastSettlePrice;
    double volume;
    double amount;
    double remainVolume;

    public KLineItem() {
        // Starts at -100 rather than 0, so both text forms print -100.0 until setRemainVolume is
        // called; the other numbers start at 0.
        remainVolume = -100D;
    }

    public final String getDate() {
        return date;
    }

    public final void setAmount(double value) {
        amount = value;
    }

    public final void setNewPrice(float value) {
        newPrice = value;
    }

    public final void setDate(String value) {
        date = value;
    }

    public final String getName() {
        return name;
    }

    public final void setVolume(double value) {
        volume = value;
    }

    public final void setMaxPrice(float value) {
        maxPrice = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getCode() {
        return code;
    }

    public final void setRemainVolume(double value) {
        remainVolume = value;
    }

    public final void setMinPrice(float value) {
        minPrice = value;
    }

    public final void setCode(String value) {
        code = value;
    }

    public final float getNewPrice() {
        return newPrice;
    }

    public final void setBeginPrice(float value) {
        beginPrice = value;
    }

    public final float getMaxPrice() {
        return maxPrice;
    }

    public final void setLastDayPrice(float value) {
        lastDayPrice = value;
    }

    public final float getMinPrice() {
        return minPrice;
    }

    public final void setLastSettlePrice(float value) {
        lastSettlePrice = value;
    }

    public final float getBeginPrice() {
        return beginPrice;
    }

    public final double getAmount() {
        return amount;
    }

    public final double getVolume() {
        return volume;
    }

    public final double getRemainVolume() {
        return remainVolume;
    }

    public final float getLastDayPrice() {
        return lastDayPrice;
    }

    public final float getLastSettlePrice() {
        return lastSettlePrice;
    }

    public final String toJson() {
        // Every value is wrapped in quotes, numbers too, and text values go in exactly as they
        // stand. A null date, code or name prints as null inside its quotes, and a volume of
        // 12345678 prints as 1.2345678E7, since doubles are written by Double.toString.
        return
            (new StringBuffer()).
            append("{").
            append("\"date\":\"").
            append(date).
            append("\",").
            append("\"code\":\"").
            append(code).
            append("\",").
            append("\"name\":\"").
            append(name).
            append("\",").
            append("\"beginPrice\":\"").
            append(beginPrice).
            append("\",").
            append("\"maxPrice\":\"").
            append(maxPrice).
            append("\",").
            append("\"minPrice\":\"").
            append(minPrice).
            append("\",").
            append("\"newPrice\":\"").
            append(newPrice).
            append("\",").
            append("\"lastDayPrice\":\"").
            append(lastDayPrice).
            append("\",").
            append("\"lastSettlePrice\":\"").
            append(lastSettlePrice).
            append("\",").
            append("\"volume\":\"").
            append(volume).
            append("\",").
            append("\"amount\":\"").
            append(amount).
            append("\",").
            append("\"remainVolume\":\"").
            append(remainVolume).
            append("\"").
            append("}").
            toString();
    }

    public final String toString() {
        // Every column, the last one too, ends with a tab, and a null String shows as null.
        StringBuffer buffer = new StringBuffer();
        buffer.append(date + "\t");
        buffer.append(code + "\t");
        buffer.append(name + "\t");
        buffer.append(beginPrice + "\t");
        buffer.append(maxPrice + "\t");
        buffer.append(minPrice + "\t");
        buffer.append(newPrice + "\t");
        buffer.append(lastDayPrice + "\t");
        buffer.append(lastSettlePrice + "\t");
        buffer.append(volume + "\t");
        buffer.append(amount + "\t");
        buffer.append(remainVolume + "\t");
        return buffer.toString();
    }
}
