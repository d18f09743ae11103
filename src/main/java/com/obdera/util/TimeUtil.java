/*
 * Converts durations in both directions between "H:m:s" text and a count of seconds.
 */
package com.obdera.util;

/**
 * 与时间相关的工具类
 * 
 */
public final class TimeUtil {

	/**
	 * 解析时长，将小时：分钟：秒转换成秒
	 */
	public static int parseDurationSeconds(String strTimeLen) {
		// The input needs at least three colon-separated integer fields. Fewer fields throw an
		// index exception, and non-numbers throw NumberFormatException. Example: "01:02:03" gives
		// 3600 + 120 + 3 = 3723.
		String[] strArray = strTimeLen.split(":");
		int hour = Integer.parseInt(strArray[0]);
		int minute = Integer.parseInt(strArray[1]);
		int second = Integer.parseInt(strArray[2]);
		return hour * 3600 + minute * 60 + second;
	}

	/**
	 * 将秒转换成时分秒，格式为HH:mm:ss
	 */
	public static String formatDuration(int totalSeconds) {
		int minute = 0;
		int hour = 0;
		StringBuffer currentTimeStr = new StringBuffer();
		StringBuffer strHour = new StringBuffer();
		StringBuffer strMinute = new StringBuffer();
		StringBuffer strSecond = new StringBuffer();
		// Splitting 3723 seconds gives minute=62 and seconds=3, then hour=1 and minute=2,
		// formatted as "01:02:03". Hours are not capped, so 360000 seconds gives "100:00:00".
		if (totalSeconds >= 60) {
			minute = totalSeconds / 60;
			totalSeconds %= 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute %= 60;
		}
		if (hour < 10) {
			strHour.append("0").append(String.valueOf(hour));
		} else {
			strHour.append(String.valueOf(hour));
		}
		if (minute < 10) {
			strMinute.append("0").append(String.valueOf(minute));
		} else {
			strMinute.append(String.valueOf(minute));
		}
		if (totalSeconds < 10) {
			strSecond.append("0").append(String.valueOf(totalSeconds));
		} else {
			strSecond.append(String.valueOf(totalSeconds));
		}
		currentTimeStr.append(strHour).append(":").append(strMinute).append(":").append(strSecond);
		return currentTimeStr.toString();
	}
}
