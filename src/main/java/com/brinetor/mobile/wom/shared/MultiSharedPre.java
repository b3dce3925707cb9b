package com.brinetor.mobile.wom.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 多进程共享的配置(悬浮球服务等其他进程读取登录状态)，保存在"wom_multi"文件中
 */
public class MultiSharedPre {
	private static final String SP_NAME = "wom_multi";

	@SuppressWarnings("deprecation")
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setIsLogin(Context context, boolean isLogin) {
		getPreferences(context).edit().putBoolean("isLogin", isLogin).commit();
		SharedPreferencesUtil.putBoolean(context, "current_login_state", isLogin);
	}

	public static boolean isLogin(Context context) {
		return getPreferences(context).getBoolean("isLogin", false);
	}

	public static void setPhoneNumber(Context context, String phoneNumber) {
		putString(context, "phoneNumber", phoneNumber);
		SharedPreferencesUtil.putString(context, "username", phoneNumber);
	}

	public static void setTk(Context context, String tk) {
		putString(context, "tk", tk);
	}

	public static void setPc(Context context, String pc) {
		putString(context, "pc", pc);
	}

	public static void setUserType(Context context, String userType) {
		putString(context, "userType", userType);
	}
}
