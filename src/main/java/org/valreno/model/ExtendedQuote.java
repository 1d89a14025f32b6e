package org.valreno.model;

import java.io.Serializable;

/**
 * Extends QuoteSnapshot with an integer kind and a float extraValue. It converts to a KLineItem
 * exactly as its parent does, and its tab-separated text form adds the two extra fields.
 */
public final class ExtendedQuote
    extends QuoteSnapshot
    implements Serializable {

    int kind;
    float extraValue;

    public ExtendedQuote() {
        // kind stays -1 until setKind is called.
        kind = -1;
    }

    public final void setKind(int value) {
        kind = value;
    }

    /**
     * Copies the price, volume and identity fields; limitUp, limitDown, kind and extraValue are
     * not carried over.
     */
    public final KLineItem toKLineItem() {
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

    public final int getKind() {
        return kind;
    }

    /**
     * Uses the same column order as QuoteSnapshot.toString, with kind added first and extraValue
     * last, and each value followed by a tab.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(kind + "\t");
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
        buffer.append(extraValue + "\t");
        return buffer.toString();
    }
}
