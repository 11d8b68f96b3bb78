/*
 * Parses date-time strings into epoch milliseconds and compares them with the current clock.
 * isWithinRange builds on parseTime and currentTime, while isExpired checks a stored millisecond
 * stamp against a fixed 24-hour window.
 */
package com.braratia.lite4.util;

import android.text.TextUtils;

import com.braratia.lite4.Controller.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
	/**
	 * 判断时间是否超过一天
	 */
	public static boolean isExpired(long time) {
		// 一天的毫秒数
		long intervalMilli = 24 * 60 * 60 * 1000;
		// 再次打开时的时间毫秒数
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		// The comparison is strict, so a stamp exactly 86,400,000 ms old is not expired; a future
		// stamp gives a negative difference and is never expired.
		return (currentTimeMillis - time) > intervalMilli;
	}

	/**
	 * 解析时间,失败时返回0
	 * 
	 * @param timeString
	 *            时间字符串
	 * @param dateFormat
	 *            为空时使用yyyy-MM-dd HH:mm:ss
	 */
	public static long parseTime(String timeString, String dateFormat) {
		try {
			if (!AppUtil.isBlank(timeString)) {
				SimpleDateFormat sdf;
				if (TextUtils.isEmpty(dateFormat)) {
					dateFormat = "yyyy-MM-dd HH:mm:ss";
				}
				// A new formatter on each call avoids sharing SimpleDateFormat, which is not
				// thread-safe; times are read in the default time zone.
				sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
				// Unparseable text raises ParseException, which is caught so the method returns 0.
				return sdf.parse(timeString).getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned for blank input.
		return 0;
	}

	/**
	 * 判断当前时间是否在开始和结束时间之内
	 * 
	 * @param beginTime
	 *            ,eg:yyyy-MM-dd HH:mm:ss格式的开始时间
	 */
	public static boolean isWithinRange(String beginTime, String endTime) {
		// 当开始时间和结束时间其中有一个为空的时候,则开始显示
		if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
			return true;
		}
		try {
			long beginTimeLong = parseTime(beginTime, "yyyy-MM-dd HH:mm:ss");
			long endTimeLong = parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
			long currentTime = currentTime();
			// Both bounds are strict; a begin time that fails to parse becomes 0, so only the end
			// time limits the window, while a failed end time gives 0 and returns false.
			if (beginTimeLong < currentTime && currentTime < endTimeLong) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取当前时间,毫秒数
	 */
	public static long currentTime() {
		return System.currentTimeMillis();
	}

}
