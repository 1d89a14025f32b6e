/*
 * Tells whether the clock is inside a trading session, using a fixed GMT+8 calendar whatever the
 * device zone.
 */
package org.valreno.client.cache;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The A-share trading sessions, 09:30-11:30 and 13:00-15:00 on weekdays, China time.
 */
public final class MarketHours {
	public static boolean isOpen() {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int day = now.get(Calendar.DAY_OF_WEEK);
		// Minutes since midnight: 570 is 09:30, 690 is 11:30, 780 is 13:00 and 900 is 15:00. Each
		// session end is exclusive.
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return day != Calendar.SATURDAY && day != Calendar.SUNDAY
				&& (minute >= 570 && minute < 690 || minute >= 780 && minute < 900);
	}
}
