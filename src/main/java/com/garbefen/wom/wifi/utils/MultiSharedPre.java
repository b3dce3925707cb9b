/*
 * Stores two boolean flags in one preferences file opened in multi-process mode. The generic put
 * and get helpers do the reading and writing, and the named setters and getters bind them to fixed
 * keys. Both getters return true when their key has never been written.
 */
package com.garbefen.wom.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MultiSharedPre {
	private static final String SP_NAME = "wifi_multi";

	private static final String PHONE_TAKE_OVER_MASKING = "phone_take_over_masking";

	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences preference = context.getSharedPreferences(SP_NAME,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor ed = preference.edit();
		ed.putBoolean(key, value);
		// commit writes synchronously and finishes before the method returns.
		ed.commit();
	}

	public static Boolean getBoolean(Context context, String key,
			Boolean defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(SP_NAME,
				Context.MODE_MULTI_PROCESS);
		return preference.getBoolean(key, defaultValue);
	}

	public static void setIsShowMask(Context context, boolean isShowMask) {
		putBoolean(context, PHONE_TAKE_OVER_MASKING, isShowMask);
	}

	public static boolean isShowMask(Context context) {
		return getBoolean(context, PHONE_TAKE_OVER_MASKING, true);
	}

	public static void setIsTakeOver(Context context, boolean isTakeOver) {
		putBoolean(context, "phone_take_over", isTakeOver);
	}

	public static boolean isTakeOver(Context context) {
		return getBoolean(context, "phone_take_over", true);
	}

}
