/*
 * Gives the same checks and date helpers under another class name; each of the four methods passes
 * its arguments straight to the T method of the same name and returns its result.
 */
package com.gd.ctvip.util;

import java.util.Date;

/**
 * 字符串工具(与T相同的规则)
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return T.isBlank(str);
	}

	public static Date dateValue(String str, Date defaultValue) {
		return T.dateValue(str, defaultValue);
	}

	public static String formatDateTime(Date date) {
		return T.formatDateTime(date);
	}

	public static Date getTodayLast() {
		return T.getTodayLast();
	}
}
