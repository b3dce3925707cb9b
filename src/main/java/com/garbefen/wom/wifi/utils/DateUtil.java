package com.garbefen.wom.wifi.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting.
 */
public class DateUtil {

	public static String convertDate(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * "HH:mm" for today, "昨天" for yesterday, else "MM-dd" in this year or "yyyy-MM-dd".
	 */
	public static String convertDateMM(long time) {
		int gap = getGapCount(new Date(time), new Date());
		if (gap == 0) {
			return convertDate(time, "HH:mm");
		} else if (gap == 1) {
			return "昨天";
		} else if (convertDate(time, "yyyy").equals(convertDate(System.currentTimeMillis(), "yyyy"))) {
			return convertDate(time, "MM-dd");
		}
		return convertDate(time, "yyyy-MM-dd");
	}

	/**
	 * Whole days from the start day to the end day, counted by calendar date.
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		Calendar from = Calendar.getInstance();
		from.setTime(startDate);
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar to = Calendar.getInstance();
		to.setTime(endDate);
		to.set(Calendar.HOUR_OF_DAY, 0);
		to.set(Calendar.MINUTE, 0);
		to.set(Calendar.SECOND, 0);
		to.set(Calendar.MILLISECOND, 0);
		return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24 * 3600 * 1000.0));
	}

	public static String nowTime() {
		return convertDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * A call duration in seconds as "1小时2分3秒", "2分3秒" or "3秒".
	 */
	public static String secondstosesond(long seconds) {
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (h > 0) {
			sb.append(h).append("小时");
		}
		if (h > 0 || m > 0) {
			sb.append(m).append("分");
		}
		sb.append(s).append("秒");
		return sb.toString();
	}

	/**
	 * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
	 */
	public static String timeSecondToString(long seconds) {
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	/**
	 * Seconds as "1小时2分3秒" style text.
	 */
	public static String timeToCString(long seconds) {
		return secondstosesond(seconds);
	}
}
