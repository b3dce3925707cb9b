/*
 * Reports the current connection as one of the STATE_ constants. It reads ConnectivityManager's
 * active NetworkInfo for the context given to the constructor, and any failure falls back to
 * STATE_DISCONNECTED.
 */
package com.calvetor.kyo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

	public final static int STATE_DISCONNECTED = 0x00;
	public final static int STATE_WIFI = 0x02;
	public final static int STATE_3G = 0x04;
	public final static int STATE_EDGE = 0x08;
	public final static int STATE_GPRS = 0x10;

	Context context;

	public NetworkState(Context context) {
		super();
		this.context = context;
	}


	/**
	 * @return STATE_DISCONNECTED, STATE_WIFI, STATE_3G or STATE_GPRS
	 */
	public int getState() {
		int state = STATE_DISCONNECTED;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active. The resulting
			// NullPointerException is caught, and STATE_DISCONNECTED is returned.
			if (ni.isAvailable()) {
				int networkType = ni.getType();
				int subType = ni.getSubtype();
				if (networkType == ConnectivityManager.TYPE_WIFI)
					state = STATE_WIFI;
				else if (networkType == ConnectivityManager.TYPE_MOBILE) {
					// The three checks run in sequence. UMTS and later subtypes give STATE_3G,
					// while GPRS, UNKNOWN and EDGE give STATE_GPRS.
					if (subType >= android.telephony.TelephonyManager.NETWORK_TYPE_UMTS)
						state = STATE_3G;
					if (subType == android.telephony.TelephonyManager.NETWORK_TYPE_GPRS || subType == android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN)
						state = STATE_GPRS;
					if (subType == android.telephony.TelephonyManager.NETWORK_TYPE_EDGE)
						state = STATE_GPRS;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

}
