package org.valreno.client.domain;

/**
 * One entry of the fund season list: a trading date (yyyyMMdd) and its season, 0-3.
 */
public final class StockCode {
	private String code;
	private int colorIndex;

	public StockCode(String code, int colorIndex) {
		this.code = code;
		this.colorIndex = colorIndex;
	}

	public String getCode() {
		return code;
	}

	public int getColorIndex() {
		return colorIndex;
	}
}
