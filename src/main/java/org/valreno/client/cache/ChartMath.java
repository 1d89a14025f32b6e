/*
 * Stateless helper: a higher value maps to a smaller y.
 */
package org.valreno.client.cache;

/**
 * Maps a value of the range [min, max] onto a pixel row of a chart area of the given height and top
 * (max at the top).
 */
public final class ChartMath {
	public static int valueToPixelY(double value, int height, int top, double max, double min) {
		if (max == min)
			return top + height / 2;
		// E.g. value 15, height 100, top 10, max 20, min 10 gives 60.
		return top + (int) ((max - value) * height / (max - min));
	}
}
