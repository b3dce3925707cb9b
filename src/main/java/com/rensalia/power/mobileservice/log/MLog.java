package com.rensalia.power.mobileservice.log;

import android.content.Context;

/**
 * 旧版测速服务的日志工具，实现见 {@link com.brinetor.mobile.utils.MLog}
 */
public class MLog extends com.brinetor.mobile.utils.MLog {

	private static Context appContext;

	/**
	 * 记下应用的Context
	 */
	public static void initMLog(Context context) {
		appContext = context.getApplicationContext();
	}

}
