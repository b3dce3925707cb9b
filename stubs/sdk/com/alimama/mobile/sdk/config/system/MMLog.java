// Stand-in for com.alimama.mobile.sdk.config.system.MMLog (AdsMogo / alimama ads SDK's log).
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {

	public static void i(String msg) {
		Log.i("MMLog", msg);
	}
}
