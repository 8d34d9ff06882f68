/*
 * Collects static helpers that turn strings into numbers and dates, falling back to a
 * caller-supplied default instead of throwing, plus a few Calendar-based date helpers. All date
 * parsing goes through parse, which trims the input, rejects blank strings and uses a non-lenient
 * SimpleDateFormat created anew for each call.
 */
package com.gd.ctvip.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用的类型转换、日期工具
 */
public class T {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 字符串值，为空时返回默认值
	 */
	public static String stringValue(Object value, String defaultValue) {
		// A blank result of toString counts as missing; any other value is returned untrimmed.
		if (value == null || isBlank(value.toString())) {
			return defaultValue;
		}
		return value.toString();
	}

	/**
	 * 是否为null或只有空白字符
	 */
	public static boolean isBlank(String str) {
		// "  " is blank here but not empty for isEmpty below.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为null或空字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转换为int，失败时返回默认值
	 */
	public static int intValue(String str, int defaultValue) {
		if (isBlank(str)) {
			return defaultValue;
		}
		try {
			// The string is trimmed first, so " 12 " gives 12; "1.5" or an out-of-range value
			// gives the default.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转换为Integer，失败时返回0
	 */
	public static Integer integerValue(String str) {
		return integerValue(str, 0);
	}

	/**
	 * 转换为Integer，失败时返回默认值
	 */
	public static Integer integerValue(String str, int defaultValue) {
		return Integer.valueOf(intValue(str, defaultValue));
	}

	/**
	 * 转换为long，失败时返回默认值
	 */
	public static long longValue(String str, long defaultValue) {
		if (isBlank(str)) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转换为float，失败时返回默认值
	 */
	public static float floatValue(String str, float defaultValue) {
		if (isBlank(str)) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 解析日期(yyyy-MM-dd，后面的时间部分忽略)，失败时返回默认值
	 */
	public static Date dateValue(String str, Date defaultValue) {
		// The parse needs only a leading yyyy-MM-dd match, so a string carrying a time afterwards
		// still parses, as midnight of that day.
		Date date = parse(str, DATE_FORMAT);
		return date == null ? defaultValue : date;
	}

	/**
	 * 解析日期时间(yyyy-MM-dd HH:mm:ss，也接受yyyy-MM-dd HH:mm和yyyy-MM-dd)，失败时返回默认值
	 */
	public static Date datetimeValue(String str, Date defaultValue) {
		// The longest format is tried first. Since parsing accepts trailing text, trying the
		// date-only format first would turn every full date-time into midnight, dropping the time.
		Date date = parse(str, DATETIME_FORMAT);
		if (date == null) {
			date = parse(str, "yyyy-MM-dd HH:mm");
		}
		if (date == null) {
			date = parse(str, DATE_FORMAT);
		}
		return date == null ? defaultValue : date;
	}

	/**
	 * 格式化为yyyy-MM-dd HH:mm:ss，null返回空字符串
	 */
	public static String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(DATETIME_FORMAT).format(date);
	}

	/**
	 * 今天的最后一刻(23:59:59)，用于与只有日期的开始/结束时间比较
	 */
	public static Date getTodayLast() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		// The result is 23:59:59.000, so a date parsed as midnight of today compares before it.
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * 月中的第几天
	 */
	public static int getDate(Date date) {
		return field(date, Calendar.DAY_OF_MONTH);
	}

	/**
	 * 小时(24小时制)
	 */
	public static int getHour(Date date) {
		return field(date, Calendar.HOUR_OF_DAY);
	}

	/**
	 * 分钟
	 */
	public static int getMin(Date date) {
		return field(date, Calendar.MINUTE);
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		// The field is read in the device's default time zone.
		c.setTime(date);
		return c.get(field);
	}

	private static Date parse(String str, String format) {
		if (isBlank(str)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Non-lenient parsing rejects values such as day 30 in February instead of rolling them
		// into the next month.
		sdf.setLenient(false);
		try {
			return sdf.parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
