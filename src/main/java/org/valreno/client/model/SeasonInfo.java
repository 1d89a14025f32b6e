/*
 * Mutable holder filled through setters and read through two getters: getText returns the short
 * name and getColor returns the colour.
 */
package org.valreno.client.model;

/**
 * A season phase as SelfStockUtil.getSeasonInfo builds it: short name, period name and colour.
 */
public final class SeasonInfo {
	private String name;
	private String periodName;
	private int color;

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getText() {
		return name;
	}

	public int getColor() {
		return color;
	}
}
