/*
 * Stand-in for the unicomcall SDK's plain-telephony call handler (only its class is named).
 */
package com.calvetor.unicomcall.plugins.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallHandler extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
