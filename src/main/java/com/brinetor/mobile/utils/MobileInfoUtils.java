package com.brinetor.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * 手机信息
 */
public class MobileInfoUtils {
	private static final String TAG = "MobileInfoUtils";

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
			MLog.e(TAG, "getImei error", e);
		}
		return "";
	}

	/**
	 * 运营商：-1 未知，1 移动，2 电信，3 联通
	 */
	public static int getOperatorCode(Context context) {
		String operator = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			operator = tm.getSimOperator();
		} catch (Exception e) {
			MLog.e(TAG, "getOperatorCode error", e);
		}
		if (operator == null) {
			return -1;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return 1;
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return 2;
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return 3;
		}
		return -1;
	}

	/**
	 * 本机IPv4地址
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs
						.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, "getIpAddress error", e);
		}
		return "";
	}

	/**
	 * 已安装的第三方应用包名，以","分隔
	 */
	public static String getInstallAppsList(Context context) {
		StringBuilder sb = new StringBuilder();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : packages) {
			if (pi.applicationInfo != null
					&& (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(pi.packageName);
			}
		}
		return sb.toString();
	}
}
