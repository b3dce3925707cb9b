// Stand-in for com.umeng.common.Log (Umeng SDK's log switch).
package com.umeng.common;

public class Log {

	/** Whether the Umeng SDK writes its own log. */
	public static boolean LOG = false;
}
