/*
 * Data holder for one category: its path, season code, stock count and four per-season stock
 * counts, with getSeason mapping phase codes back onto their season.
 */
package org.valreno.model;

import java.io.Serializable;

/**
 * A category of the CategorySync reply: its "/"-separated path, its season code (0-3, or 4-15
 * for the phases of a season), its number of stocks and the stocks in each season.
 */
public final class CategoryItem implements Serializable {
	String path;
	int season;
	int count;
	int column1;
	int column2;
	int column3;
	int column4;

	public final String getPath() {
		return path;
	}

	public final void setPath(String value) {
		path = value;
	}

	/**
	 * Returns the whole path; none of it is split off.
	 */
	public final String getName() {
		return path;
	}

	/**
	 * The season 0-3; the phase codes 4-15 come three to a season.
	 */
	public final int getSeason() {
		// Phases 4, 5 and 6 map to 0 and 13, 14 and 15 to 3; code 10 gives (10 - 4) / 3 = 2.
		return season < 4 ? season : (season - 4) / 3;
	}

	public final int getSeasonType() {
		return season;
	}

	public final void setSeason(int value) {
		season = value;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final int getColumn1() {
		return column1;
	}

	public final int getColumn2() {
		return column2;
	}

	public final int getColumn3() {
		return column3;
	}

	public final int getColumn4() {
		return column4;
	}

	/**
	 * The stocks in spring, summer, autumn and winter.
	 */
	public final void setColumns(int spring, int summer, int autumn, int winter) {
		column1 = spring;
		column2 = summer;
		column3 = autumn;
		column4 = winter;
	}
}
