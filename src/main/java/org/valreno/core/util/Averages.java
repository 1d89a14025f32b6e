/*
 * Small price maths: half-up rounding, change, percent change and a plain average.
 */
package org.valreno.core.util;

import java.math.BigDecimal;

public final class Averages {
	/**
	 * Rounds half up to the given number of decimals.
	 */
	public static double round(double value, int digits) {
		// Going through Double.toString makes 2.675 round to 2.68, where the raw binary value
		// would give 2.67.
		return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static float change(float newPrice, float lastDayPrice) {
		return newPrice - lastDayPrice;
	}

	/**
	 * The change in percent of lastDayPrice.
	 */
	public static float changeRate(float newPrice, float lastDayPrice) {
		return (newPrice - lastDayPrice) / lastDayPrice * 100;
	}

	public static double divide(double sum, int count) {
		return sum / count;
	}
}
