// Stand-in for com.umeng.message.UmengRegistrar (Umeng push SDK). Plain: the device never registers
// with the push server, so there is no device token ("") unless a test sets one.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String registrationId = "";

	public static String getRegistrationId(Context context) {
		return registrationId;
	}
}
