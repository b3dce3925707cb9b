// Stand-in for com.umeng.analytics.AnalyticsConfig (Umeng analytics SDK): keeps the app key.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	private static String sAppkey;

	public static void setAppkey(Context context, String appkey) {
		sAppkey = appkey;
	}

	public static String getAppkey(Context context) {
		return sAppkey;
	}
}
