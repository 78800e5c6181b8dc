/*
 * Produces yyyy-MM-dd strings for dates offset from the current moment by days or by months.
 */
package com.quaralia.yztb.utils;

import com.quaralia.frame.core.date.DateUtil;

import java.util.Calendar;

/**
 * 筛选用的起始日期（yyyy-MM-dd）
 */
public class TBDateUtil {

	/**
	 * days天前的日期
	 */
	public static String getDateStr(int days) {
		Calendar calendar = Calendar.getInstance();
		// A negative days value moves the date forward, for example -3 gives three days ahead.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return DateUtil.convertDate(calendar.getTime(), "yyyy-MM-dd");
	}

	/**
	 * 相隔months个月的日期（-1为一个月前）
	 */
	public static String getMonthString(int months) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add clamps the day, so March 31 plus -1 gives the last day of February.
		calendar.add(Calendar.MONTH, months);
		return DateUtil.convertDate(calendar.getTime(), "yyyy-MM-dd");
	}
}
