/*
 * Reads facts about the running app: its package name, its versionName from the PackageManager,
 * and how long one NotificationService component in the com.brinetor.mobile.wom process has been
 * running, measured on the elapsedRealtime clock.
 */
package com.brinetor.mobile.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.SystemClock;

import com.brinetor.mobile.util.log.MLog;

import java.util.Iterator;
import java.util.List;

public class AppInfo {
	private static final String TAG = AppInfo.class.getSimpleName();
	private static final String	COMPONENT_NAME	= "ComponentInfo{com.brinetor.mobile.wom/org.androidpn.client.NotificationService}";
	/**
	 * Returns null when the package lookup throws NameNotFoundException; that error is only
	 * logged.
	 */
	public static String getVersion(Context context)
	{
		String version = null;
		
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		}
		catch (NameNotFoundException e)
		{
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		
		return version;
	}
	
	public static String getPackage(Context context)
	{
		return context.getPackageName();
	}
	
	/**
	 * 获取APP启动的常驻通知服务运行时间
	 */
	public static long getAppElapsedTime(Context context)
	{
		// Scans at most 100 running services and returns 0 when none matches COMPONENT_NAME or the
		// list is empty.
		ActivityManager am	=	(ActivityManager)context.getSystemService("activity");
		List<RunningServiceInfo> list	=	am.getRunningServices(100);
		RunningServiceInfo si = null;
		String compName = null;
		long elapsedtime	=	0;
		for(Iterator<RunningServiceInfo> iterator	=	list.iterator();iterator.hasNext();)
		{
			si	=	iterator.next();
			// Services hosted by any process other than com.brinetor.mobile.wom are skipped before
			// their component names are compared.
			if(!si.process.equals("com.brinetor.mobile.wom")) continue;

			compName	=	si.service.toString();
			MLog.d(TAG, compName);
			// The match is on the full ComponentName.toString() form, so COMPONENT_NAME must keep
			// that exact ComponentInfo{package/class} layout.
			if(compName.equals(COMPONENT_NAME))
			{	
				elapsedtime	=	SystemClock.elapsedRealtime();
				elapsedtime -= si.activeSince;
				MLog.d("TAG",elapsedtime+"");

				// activeSince and elapsedRealtime share one clock, so the difference is
				// milliseconds since the service started; for example, 90000 now minus 30000 gives
				// 60000.
				elapsedtime	=	SystemClock.elapsedRealtime()-si.activeSince;
				return elapsedtime;
			}
		}
		
		return 0;
	}
}
