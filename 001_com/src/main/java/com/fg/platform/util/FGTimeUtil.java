/*
 * Gives a Unix timestamp in seconds and formats millisecond strings as dates in the device's
 * default time zone and locale.
 */
package com.fg.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class FGTimeUtil {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * 请求签名用的时间戳(秒)
	 */
	public static String getTimestamp() {
		// Milliseconds divided by 1000, truncated, so 1500 ms gives "1".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 服务器时间(毫秒字符串)格式化为 yyyy-MM-dd HH:mm
	 */
	public static String formatTime(String time) {
		return formatTime(time, DEFAULT_PATTERN);
	}

	public static String formatTime(String time, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		// The string must be a decimal millisecond count; anything else makes parseLong throw
		// NumberFormatException.
		return format.format(new Date(Long.parseLong(time)));
	}
}
