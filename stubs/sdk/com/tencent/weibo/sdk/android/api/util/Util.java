// Stand-in for com.tencent.weibo.sdk.android.api.util.Util (Tencent Weibo SDK): the sign-in values
// the SDK keeps in the app's preferences. Nothing is there until a sign-in (or a test) saves it.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

	private static final String PREFS = "tencent_weibo_sdk";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
