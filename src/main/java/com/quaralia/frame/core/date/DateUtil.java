/*
 * Formats a date with the given pattern in the default locale, creating a new SimpleDateFormat on
 * each call so that no formatter is shared between threads.
 */
package com.quaralia.frame.core.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式（如yyyy-MM-dd）把日期转为字符串
	 */
	public static String convertDate(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}
}
