// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK). Plain: nothing is sent;
// events, page resumes/pauses and error reports are kept in memory, where a test may read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** Every record, in order: "event:id", "event:id:label", "resume:Class", "pause:Class", "error:text". */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	private static boolean sDebugMode;

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
	}

	public static void onResume(Context context) {
		records.add("resume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		records.add("pause:" + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		records.add("event:" + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		records.add("event:" + eventId + ":" + label);
	}

	public static void reportError(Context context, String error) {
		records.add("error:" + error);
	}
}
