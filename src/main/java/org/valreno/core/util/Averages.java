package org.valreno.core.util;

import java.math.BigDecimal;

public final class Averages {
	/**
	 * Rounds half up to the given number of decimals.
	 */
	public static double round(double value, int digits) {
		return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static float change(float newPrice, float lastDayPrice) {
		return newPrice - lastDayPrice;
	}
}
