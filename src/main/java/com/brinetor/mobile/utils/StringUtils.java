package com.brinetor.mobile.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串、时间工具
 */
public class StringUtils {
	private static final String TAG = "StringUtils";

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int String2Int(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long String2Long(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double String2Double(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public static String nowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String now4Timestamp() {
		return nowTime();
	}

	/**
	 * 按format格式化时间，time为null时取当前时间
	 */
	public static String now4Timestamp(String format, Long time) {
		return new SimpleDateFormat(format).format(time == null ? new Date() : new Date(time));
	}

	/**
	 * 按format格式化时间，time为0时取当前时间
	 */
	public static String timeMillisToString(long time, String format) {
		return convertDate(time == 0 ? System.currentTimeMillis() : time, format);
	}

	public static String convertDate(long time) {
		return convertDate(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String convertDate(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/**
	 * 日期字符串从fromFormat格式转为toFormat格式，解析失败返回原字符串
	 */
	public static String convertDate(String date, String fromFormat, String toFormat) {
		try {
			Date d = new SimpleDateFormat(fromFormat).parse(date);
			return new SimpleDateFormat(toFormat).format(d);
		} catch (Exception e) {
			MLog.e(TAG, "convertDate error:" + date);
			return date;
		}
	}

	public static Date strConvertDate(String date, String format) {
		try {
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			MLog.e(TAG, "strConvertDate error:" + date);
			return new Date();
		}
	}

	/**
	 * 保留两位小数
	 */
	public static String formatNumber(double number) {
		return new DecimalFormat("0.00").format(number);
	}

	public static String formatNumber(String number) {
		return formatNumber(String2Double(number));
	}

	/**
	 * 取前length个字符，超出部分用suffix代替(为null时用"...")
	 */
	public static String interceptString(String str, String suffix, int length) {
		if (str == null || str.length() <= length) {
			return str;
		}
		return str.substring(0, length) + (suffix == null ? "..." : suffix);
	}

	/**
	 * 通话时长(秒)转为 x小时x分x秒
	 */
	public static String calculateTime(int seconds) {
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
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
	 * 流量(KB)转为MB或KB显示
	 */
	public static String getMBAndKB(String flux) {
		double kb = String2Double(flux);
		if (kb >= 1024) {
			return formatNumber(kb / 1024) + "MB";
		}
		return formatNumber(kb) + "KB";
	}

	private static Calendar parseMonth(String month) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy年MM月").parse(month));
		} catch (ParseException e) {
			MLog.e(TAG, "parseMonth error:" + month);
		}
		return c;
	}

	/**
	 * 某月(yyyy年MM月)的天数
	 */
	public static int getMaxNumOfMonth(String month) {
		return parseMonth(month).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 某月(yyyy年MM月)最后一天，如"31"
	 */
	public static String getLastDayOfMonth(String month) {
		return String.format("%02d", getMaxNumOfMonth(month));
	}

	/**
	 * 某月(yyyy年MM月)的日期列表：第一项为月份(yyyy年MM)，其后为每天(yyyy年MM月dd)
	 */
	public static List<String> getDaysDateOfMonth(String month) {
		List<String> days = new ArrayList<String>();
		Calendar c = parseMonth(month);
		days.add(new SimpleDateFormat("yyyy年MM").format(c.getTime()));
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd");
		for (int i = 1; i <= max; i++) {
			c.set(Calendar.DAY_OF_MONTH, i);
			days.add(dayFormat.format(c.getTime()));
		}
		return days;
	}

	public static long getCurrentTimeMillis(Context context) {
		return System.currentTimeMillis();
	}

	/**
	 * 记下当前系统时间(current_system_time)
	 */
	public static void saveCurrentSystemTime(Context context) {
		SharedPreferencesUtil.putLong(context, "current_system_time", System.currentTimeMillis());
	}

	public static boolean isPhoneNum(String num) {
		return num != null && Pattern.matches("^1\\d{10}$", num);
	}

	/**
	 * 手机号或固话号码
	 */
	public static boolean isPhoneNumOrTel(String num) {
		return isPhoneNum(num) || (num != null && Pattern.matches("^0\\d{2,3}-?\\d{7,8}$", num));
	}

	/**
	 * 含有数字、字母以外的字符
	 */
	public static boolean hasSpecialChar(String str) {
		return str != null && !Pattern.matches("^[0-9a-zA-Z]*$", str);
	}

	/**
	 * 含有非法字符(标点、符号)
	 */
	public static boolean checkSpecialChar(String str) {
		return str != null && Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]").matcher(str).find();
	}

	/**
	 * 全角转半角
	 */
	public static String toDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 去掉号码前的prefix(如+86)
	 */
	public static String trimSmsNumber(String prefix, String number) {
		if (number != null && number.startsWith(prefix)) {
			return number.substring(prefix.length());
		}
		return number;
	}

	/**
	 * 通讯录中号码对应的名字，没有时返回""
	 */
	public static String getNameByNum(Context context, String num) {
		String name = "";
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
			cursor = context.getContentResolver().query(uri,
					new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			MLog.e(TAG, "getNameByNum error", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name == null ? "" : name;
	}

	public static String getWomVersion(Context context) {
		return AppInfo.getVersion(context);
	}

	/**
	 * 下载渠道
	 */
	public static String getIdentifier(Context context) {
		return AppInfo.getUmengChannel(context);
	}

	/**
	 * 常驻服务运行时间
	 */
	public static long getRunningServicesInfo(Context context) {
		return AppInfo.getAppElapsedTime(context);
	}

	public static String getImei(Context context) {
		return MobileInfoUtils.getImei(context);
	}

	public static String getLocalMacAddress(Context context) {
		return GetSystemInfo.getLocalMacAddress(context);
	}

	/**
	 * 运营商代码
	 */
	public static String getmnc(Context context) {
		return GetSystemInfo.getmnc(context);
	}

	/**
	 * 本应用是否在最顶层
	 */
	public static boolean isTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName top = tasks.get(0).topActivity;
			return top != null && context.getPackageName().equals(top.getPackageName());
		}
		return false;
	}
}
