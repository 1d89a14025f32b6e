/*
 * Formats with a fixed number of decimals under Locale.US, so the separator is always a dot:
 * format(3.14159, 3) gives "3.142".
 */
package org.valreno.core.util;

import java.util.Locale;

public final class NumberFormatter {
	/**
	 * The value with the given number of decimals.
	 */
	public static String format(double value, int digits) {
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	/**
	 * The value with 2 decimals.
	 */
	public static String format(double value) {
		return format(value, 2);
	}
}
