// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK). Plain: no push server; it keeps
// whether it was initialised.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean sDebugMode;
	private static boolean sInited;

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
	}

	public static void init(Context context) {
		sInited = true;
	}
}
