/*
 * Returns the SIM state code reported by the system TelephonyManager service.
 */
package com.garbefen.wom.wifi.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {
	public static int getSimState(Context context) {

		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getSimState();

	}

}
