package org.valreno.core.util;

import java.util.Locale;

public final class NumberFormatter {
	/**
	 * The value with the given number of decimals.
	 */
	public static String format(float value, int digits) {
		return String.format(Locale.US, "%." + digits + "f", value);
	}
}
