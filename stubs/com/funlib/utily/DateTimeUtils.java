// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.utily;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date and time helpers. */
public class DateTimeUtils {

	public static Calendar getCurrentDateTime() {
		return Calendar.getInstance();
	}

	/** e.g. "2014-05-08" */
	public static String formatCalendarToMiddleString(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	/** e.g. "08:30" */
	public static String formatCalendarHourMinute(Calendar calendar) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
	}
}
