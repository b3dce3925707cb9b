package com.garbefen.wom.wifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general preferences ("app_shared_pre"), one instance per process.
 */
public class AppSharedPre {

	private static final String SP_NAME = "app_shared_pre";

	private static AppSharedPre mInstance;

	private SharedPreferences mPre;

	private AppSharedPre(Context context) {
		mPre = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppSharedPre getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AppSharedPre(context.getApplicationContext());
		}
		return mInstance;
	}

	public String get(String key) {
		return mPre.getString(key, "");
	}

	public void set(String key, String value) {
		mPre.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPre.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPre.edit().putBoolean(key, value).commit();
	}
}
