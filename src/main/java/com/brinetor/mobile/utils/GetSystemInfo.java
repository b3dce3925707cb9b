package com.brinetor.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 系统、网络信息
 */
public class GetSystemInfo {
	private static final String TAG = "GetSystemInfo";

	/**
	 * 当前网络类型：0 无网络，1 wifi，2 2G，3 3G，4 4G
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return 4;
		default:
			return 3;
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			MLog.e(TAG, "getLocalMacAddress error", e);
		}
		return "";
	}

	public static String getImei(Context context) {
		return MobileInfoUtils.getImei(context);
	}

	/**
	 * 运营商：-1 未知，1 移动，2 电信，3 联通
	 */
	public static String getmnc(Context context) {
		return String.valueOf(MobileInfoUtils.getOperatorCode(context));
	}

	public static String getInstallAppsList(Context context) {
		return MobileInfoUtils.getInstallAppsList(context);
	}
}
