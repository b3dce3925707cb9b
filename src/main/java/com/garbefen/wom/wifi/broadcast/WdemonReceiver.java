/*
 * Logs each received action. When the action is ACTION_DEMON, the matching branch runs no further
 * step.
 */
package com.garbefen.wom.wifi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.utils.MLog;

public class WdemonReceiver extends android.content.BroadcastReceiver {

	private final static String TAG = WdemonReceiver.class.getSimpleName();
	
	public final static String ACTION_DEMON = "com.garbefen.wom.wifi.broadcast.Demon";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MLog.d(TAG,"Action:"+action);
		if (ACTION_DEMON.equals(action)) {
		}
	}

	
}
