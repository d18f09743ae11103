// Stand-in for the maker's library class (not in the first commit), written from its callers:
// times as "yyyy-MM-dd HH:mm:ss" (Player parses format() back with that pattern).
package com.obdera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		// A new SimpleDateFormat is made on each call, since that class is not thread-safe. It
		// uses the default time zone and locale.
		return new SimpleDateFormat(PATTERN).format(date);
	}

	public static String formatDate(Date date) {
		return format(date);
	}

	/** The date written by format; null when text is not in that form. */
	public static Date parseDate(String text) {
		try {
			// Text that begins with a date in this form parses even with extra text after it. Null
			// text throws NullPointerException, which is not caught.
			return new SimpleDateFormat(PATTERN).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
