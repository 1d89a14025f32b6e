/*
 * Serializable pair of a stock code and name, with a JSON form and a tab-separated text form.
 */
package org.valreno.model;

import java.io.Serializable;

public final class StockInfo implements Serializable {

    String code;
    String name;

    public final String getCode() {
        return code;
    }

    public final void setCode(String value) {
        code = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Values are inserted as they are inside quotes, e.g. {"code":"A1","name":"B"}; null fields
     * print as null.
     */
    public final String toJson() {
        return (new StringBuffer()).
        append("{").
        append("\"code\":\"").
        append(code).
        append("\",").
        append("\"name\":\"").
        append(name).
        append("\"").
        append("}").toString();
    }

    /**
     * Writes the code, a tab, then the name, without the trailing tab the quote classes add.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(code + "\t");
        buffer.append(name);
        return buffer.toString();
    }
}
