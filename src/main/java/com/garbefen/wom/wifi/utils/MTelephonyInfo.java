package com.garbefen.wom.wifi.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's operator as the phone reports it.
 */
public class MTelephonyInfo {

	private static MTelephonyInfo mInstance;

	private TelephonyManager mTelephonyManager;

	private MTelephonyInfo(Context context) {
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static synchronized MTelephonyInfo getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MTelephonyInfo(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 运营商名称：中国联通、中国移动、中国电信，其他为SIM卡上的名称
	 */
	public String getOperator() {
		String operator = mTelephonyManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
				return "中国联通";
			} else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return "中国移动";
			} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
				return "中国电信";
			}
		}
		String name = mTelephonyManager.getSimOperatorName();
		return name == null ? "" : name;
	}
}
