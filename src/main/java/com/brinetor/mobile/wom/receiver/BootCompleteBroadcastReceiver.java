/*
 * Starts BlockService once the device finishes booting and sets the isBoot preference.
 * BlockService reads isBoot to decide whether to turn blocking back on. A static helper checks
 * whether a named service is currently running.
 */
package com.brinetor.mobile.wom.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.service.BlockService;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import java.util.List;

public class BootCompleteBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "BootCompleteBroadcastReceiver";

	/**
	 * Holds BlockService's fully qualified class name, which is the form isStartService compares
	 * against.
	 */
	public static String SERVICENAME = "com.brinetor.mobile.wom.service.BlockService";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Intent btIntent = new Intent(context, BlockService.class);
			// isBoot is written after startService, but BlockService.onStart still sees it. Both
			// run on the main thread, so onStart can only run after onReceive returns.
			context.getApplicationContext().startService(btIntent);
			// 开机启动
			SharedPreferencesUtil.putBoolean(context, "isBoot", true);
			MLog.d(TAG, "检测到已开机");
		}

	}

	/**
	 * 判断服务是否已开启
	 */
	public static boolean isStartService(Context context, String serviceName) {
		boolean isStart = false;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are checked, so a matching service beyond that count
		// gives false.
		List<ActivityManager.RunningServiceInfo> servicesList = activityManager
				.getRunningServices(100);

		for (ActivityManager.RunningServiceInfo si : servicesList) {
			if (serviceName.equals(si.service.getClassName())) {
				isStart = true;
				MLog.d(TAG, "service name " + si.service.getClassName());
				break;
			}
		}

		return isStart;
	}
}
