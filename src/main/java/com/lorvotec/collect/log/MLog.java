package com.lorvotec.collect.log;

import android.util.Log;

import com.lorvotec.collect.log.log4j.ALogger;

/**
 * Collect log: logcat plus the daily log file of ALogger.
 */
public class MLog {
	private static final String TAG = "MCollect";

	public static void d(String msg) {
		Log.d(TAG, msg);
		ALogger.write("D", msg);
	}

	public static void d(String msg, Throwable e) {
		Log.d(TAG, msg, e);
		ALogger.write("D", msg + " " + e);
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, msg, e);
		ALogger.write("E", msg + " " + e);
	}
}
