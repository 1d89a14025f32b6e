/*
 * Holds a buy and a sell alert price for one stock code and renders them as a small JSON object.
 */
package org.valreno.model;

public final class PriceAlert {

    String code;
    /**
     * Both prices stay at -2 until their setters are called.
     */
    float buyPrice = -2F;
    float sellPrice = -2F;

    public final String getCode() {
        return code;
    }

    public final void setBuyPrice(float value) {
        buyPrice = value;
    }

    public final void setCode(String value) {
        code = value;
    }

    public final float getBuyPrice() {
        return buyPrice;
    }

    public final void setSellPrice(float value) {
        sellPrice = value;
    }

    public final float getSellPrice() {
        return sellPrice;
    }

    /**
     * Prices are written inside quotes as Java float text, e.g.
     * {"code":"X","buyPrice":"-2.0","sellPrice":"10.5"}. A null code prints as null inside the
     * quotes.
     */
    public final String toJson() {
        return (new StringBuffer()).
            append("{").
            append("\"code\":\"").
            append(code).
            append("\",").
            append("\"buyPrice\":\"").
            append(buyPrice).
            append("\",").
            append("\"sellPrice\":\"").
            append(sellPrice).
            append("\"").
            append("}").
            toString();
    }
}
