package com.calvetor.unicomcall.api;

import android.content.Context;

/**
 * Holds the application context the SDK's static helpers work with.
 */
public class SipSdkApp {

	private static Context appContext;

	public static void setAppContext(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	public static Context getAppContext() {
		return appContext;
	}
}
