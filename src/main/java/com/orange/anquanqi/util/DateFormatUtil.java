/*
 * Static helpers that convert between millisecond timestamps and date strings with
 * SimpleDateFormat, using the default time zone and locale, and that compute today's
 * local-midnight millis. Each call builds its own formatter, so no formatter state is shared
 * between calls.
 */
package com.orange.anquanqi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提供一系列静态日期格式化方法。
 */
public class DateFormatUtil {

	/**
	 * 将毫秒时间戳转换为指定格式的日期字符串
	 *
	 * @param timestamp 毫秒级时间戳
	 * @param pattern   日期格式模式，例如 "yyyy-MM-dd HH:mm:ss"；为空则使用默认格式
	 * @return 格式化后的日期字符串
	 */
	public static String formatTimestamp(long timestamp, String pattern) {
		// Zero is treated as "no value" and yields an empty string, not the epoch date.
		if (timestamp == 0) {
			return "";
		}
		if (pattern == null || pattern.isEmpty()) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * 将字符串时间戳（毫秒）转换为指定格式的日期字符串
	 *
	 * @param tsString 毫秒时间戳字符串
	 * @param pattern  日期格式模式；为空则使用默认格式
	 * @return 格式化后的日期字符串
	 */
	public static String formatTimestampString(String tsString, String pattern) {
		if (tsString == null || tsString.isEmpty() || tsString.equals("null")) {
			return "";
		}
		if (pattern == null || pattern.isEmpty()) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		// Long.valueOf throws NumberFormatException for non-numeric text, and it is not caught
		// here.
		long ts = Long.valueOf(tsString);
		return new SimpleDateFormat(pattern).format(new Date(ts));
	}

	/**
	 * 将日期字符串解析为毫秒时间戳
	 *
	 * @param dateStr 日期字符串
	 * @param pattern 日期格式模式
	 * @return 毫秒时间戳；解析失败返回 0
	 */
	public static long parseDateToMillis(String dateStr, String pattern) {
		// Any failure, including a null or unparseable date or pattern, is printed and returned as
		// 0, which looks the same as the epoch itself.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Date date = sdf.parse(dateStr);
			return date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
	}

	public static Long getTodayStartMillis() {
		// 日历对象
		Calendar calendar = Calendar.getInstance();
		// 年
		int y = calendar.get(Calendar.YEAR);
		// 月
		int m = calendar.get(Calendar.MONTH);
		// 日
		int d = calendar.get(Calendar.DAY_OF_MONTH);

		long todayStartMillis = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Calendar.MONTH is zero-based, hence m + 1. Parsing a date-only string gives local
			// midnight, and a parse failure leaves the result at 0.
			todayStartMillis = sdf.parse(y + "-" + (m + 1) + "-" + d).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return todayStartMillis;
	}
}
