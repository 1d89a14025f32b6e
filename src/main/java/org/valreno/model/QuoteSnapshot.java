/*
 * Serializable quote record for one code on one date, holding prices, daily limits, volume and
 * amount. The fields are package-private so ExtendedQuote reads them directly. toKLineItem copies
 * them into a KLineItem, and toString renders them as one tab-separated line.
 */
package org.valreno.model;

import java.io.Serializable;

public class QuoteSnapshot implements Serializable {

    String date;
    String code;
    String name;
    /**
     * newPrice starts at -10000 while the other prices start at 0, so an unset newPrice differs
     * from a price of zero.
     */
    float newPrice = -10000;
    float maxPrice;
    float minPrice;
    float beginPrice;
    float limitUp;
    float limitDown;
    float lastDayPrice;
    float lastSettlePrice;
    /**
     * Volume and amount are doubles, unlike the float prices.
     */
    double volume;
    double amount;

    public final String getCode() {
        return code;
    }

    public final void setVolume(double value) {
        volume = value;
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

    public final void setAmount(double value) {
        amount = value;
    }

    public final void setLastDayPrice(float value) {
        lastDayPrice = value;
    }

    public final void setCode(String value) {
        code = value;
    }

    public final float getNewPrice() {
        return newPrice;
    }

    public final void setMaxPrice(float value) {
        maxPrice = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public final double getVolume() {
        return volume;
    }

    public final void setMinPrice(float value) {
        minPrice = value;
    }

    public final float getLastDayPrice() {
        return lastDayPrice;
    }

    public final void setBeginPrice(float value) {
        beginPrice = value;
    }

    public final float getMaxPrice() {
        return maxPrice;
    }

    public final void setLimitUp(float value) {
        limitUp = value;
    }

    public final float getMinPrice() {
        return minPrice;
    }

    public final void setLimitDown(float value) {
        limitDown = value;
    }

    public final float getLimitUp() {
        return limitUp;
    }

    public final void setLastSettlePrice(float value) {
        lastSettlePrice = value;
    }

    public final float getLimitDown() {
        return limitDown;
    }

    public final float getLastSettlePrice() {
        return lastSettlePrice;
    }

    /**
     * Copies eleven fields; limitUp and limitDown are not set on the KLineItem. ExtendedQuote
     * overrides this with an identical copy.
     */
    public KLineItem toKLineItem() {
        KLineItem quote = new KLineItem();
        quote.setAmount(amount);
        quote.setBeginPrice(beginPrice);
        quote.setCode(code);
        quote.setDate(date);
        quote.setLastDayPrice(lastDayPrice);
        quote.setLastSettlePrice(lastSettlePrice);
        quote.setMaxPrice(maxPrice);
        quote.setMinPrice(minPrice);
        quote.setName(name);
        quote.setNewPrice(newPrice);
        quote.setVolume(volume);
        return quote;
    }

    /**
     * Writes thirteen columns in this order: date, code, name, newPrice, maxPrice, minPrice,
     * beginPrice, lastDayPrice, lastSettlePrice, limitUp, limitDown, volume, amount. Each is
     * followed by a tab, so the line ends with one, and null strings print as "null".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(date + "\t");
        buffer.append(code + "\t");
        buffer.append(name + "\t");
        buffer.append(newPrice + "\t");
        buffer.append(maxPrice + "\t");
        buffer.append(minPrice + "\t");
        buffer.append(beginPrice + "\t");
        buffer.append(lastDayPrice + "\t");
        buffer.append(lastSettlePrice + "\t");
        buffer.append(limitUp + "\t");
        buffer.append(limitDown + "\t");
        buffer.append(volume + "\t");
        buffer.append(amount + "\t");
        return buffer.toString();
    }
}
