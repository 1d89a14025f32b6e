/*
 * Turns bytes into lowercase hex, two digits per byte: {5, -1} gives "05ff".
 */
package org.valreno.core.util;

public final class HexUtil {
	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
