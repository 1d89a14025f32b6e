package org.valreno.model;

import java.io.Serializable;

public final class ExtendedQuote
    extends QuoteSnapshot
    implements Serializable {

    int kind;
    float extraValue;

    public ExtendedQuote() {
        kind = -1;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public final StockQuote2 toStockQuote() {
        StockQuote2 quote = new StockQuote2();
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

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append((new StringBuilder(String.valueOf(kind))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(date))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(code))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(name))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(newPrice))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(maxPrice))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(minPrice))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(beginPrice))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(lastDayPrice))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(lastSettlePrice))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(limitUp))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(limitDown))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(volume))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(amount))).append("\t").toString());
        buffer.append((new StringBuilder(String.valueOf(extraValue))).append("\t").toString());
        return buffer.toString();
    }
}
