/*
 * Both methods build a new SimpleDateFormat on each call, using the default locale and time zone,
 * so no formatter instance is shared between threads.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date formatting. */
public class DataUtils {

	/** now, in the given pattern */
	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** the date in the given pattern, "" for no date */
	public static String getStringByFormat(Date date, String format) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format).format(date);
	}
}
