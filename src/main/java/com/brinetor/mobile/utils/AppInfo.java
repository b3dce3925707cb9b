package com.brinetor.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;

import java.lang.reflect.Method;

/**
 * 应用信息，版本等见 {@link com.brinetor.mobile.util.AppInfo}
 */
public class AppInfo extends com.brinetor.mobile.util.AppInfo {
	private static final String TAG = "AppInfo";

	/**
	 * 友盟渠道(AndroidManifest中的UMENG_CHANNEL)
	 */
	public static String getUmengChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get("UMENG_CHANNEL") != null) {
				return String.valueOf(meta.get("UMENG_CHANNEL"));
			}
		} catch (Exception e) {
			MLog.e(TAG, "getUmengChannel error", e);
		}
		return "";
	}

	/**
	 * 手机厂商
	 */
	public static String getPhoneVendor() {
		return Build.MANUFACTURER;
	}

	/**
	 * 是否为该版本第一次运行，第一次调用后记下当前版本
	 */
	public static boolean isFirstRunNewVersion(Context context) {
		String version = getVersion(context);
		String lastVersion = SharedPreferencesUtil.getString(context, "last_run_version", "");
		if (lastVersion.equals(version)) {
			return false;
		}
		SharedPreferencesUtil.putString(context, "last_run_version", version);
		return true;
	}

	/**
	 * 是否安装了某应用
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 收起通知栏
	 */
	public static void collapseStatusBar(Context context) {
		try {
			Object service = context.getSystemService("statusbar");
			Method collapse = service.getClass().getMethod("collapsePanels");
			collapse.invoke(service);
		} catch (Exception e) {
			MLog.e(TAG, "collapseStatusBar error", e);
		}
	}
}
