package com.lorvotec.service.util;

import android.os.Looper;

/**
 * Thread helpers of the collect service.
 */
public class MobileUtil {

	public static boolean isUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
