/*
 * Immutable pair with no setters: a date string and a season index, fixed in the constructor and
 * only read afterwards.
 */
package org.valreno.client.domain;

/**
 * One entry of the fund season list: a trading date (yyyyMMdd) and its season, 0-3.
 */
public final class SeasonDay {
	private String date;
	private int colorIndex;

	public SeasonDay(String date, int colorIndex) {
		this.date = date;
		this.colorIndex = colorIndex;
	}

	public String getDate() {
		return date;
	}

	public int getColorIndex() {
		return colorIndex;
	}
}
