package com.brinetor.mobile.wom.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的公共配置，保存在"wom_shared"文件中
 */
public class SharedPreferencesUtil {
	private static final String SP_NAME = "wom_shared";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void removeString(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}
}
