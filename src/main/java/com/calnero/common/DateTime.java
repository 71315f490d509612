package com.calnero.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each call builds its own SimpleDateFormat, since that class is not safe to share between
 * threads.
 */
public class DateTime {

	protected DateTime() {

	}

	/**
	 * 
	 * 获得系统时间 格式为：yyyy-MM-dd HH:mm:ss
	 * 
	 * @param no
	 *            input parameters.
	 * 
	 * @return String
	 */

	public static String getSystemDateTime() {
		// Uses the JVM default time zone, e.g. "2024-01-05 09:03:07".
		SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return temp.format(new Date());
	}

	/**
	 * 
	 * 获得系统日期 格式为：yyyy-MM-dd
	 * 
	 * @param no
	 *            input parameters.
	 * 
	 * @return String
	 */

	public static String getSystemDate() {
		SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd");

		return temp.format(new Date());
	}

	/**
	 * 
	 * 获得系统时间 格式为：HH:mm:ss
	 * 
	 * @param no
	 *            input parameters.
	 * 
	 * @return String
	 */
	public static String getSystemTime() {
		SimpleDateFormat temp = new SimpleDateFormat("HH:mm:ss");

		return temp.format(new Date());
	}

	/**
	 * 
	 * 获得系统预置时间 格式为：自定义
	 * 
	 * @param format
	 *            the date/time pattern.
	 * 
	 * @return String
	 */
	public static String getSystemDateTime(String format) {
		// An invalid pattern is caught and gives null instead of an exception.
		try {
			SimpleDateFormat temp = new SimpleDateFormat(format);
			return temp.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();

			// A null format also ends here and returns null.
			return null;
		}
	}
}
