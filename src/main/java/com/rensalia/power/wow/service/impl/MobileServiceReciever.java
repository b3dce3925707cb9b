package com.rensalia.power.wow.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.util.MyPhoneUtil;

/**
 * 感应系统自动启动
 * */
public class MobileServiceReciever extends BroadcastReceiver {
	private static final String TAG = "MobileServiceReciever";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is checked by its class name, which the start intent below also uses as its
		// action.
		if (!MyPhoneUtil.signalServiceIsStart(context,
				HeartService.class.getName())) {
			// 开启核心服务
			Intent myIntent = new Intent();
			myIntent.setAction(HeartService.class.getName());
			myIntent.setPackage(context.getPackageName());
			// Tells HeartService that this start came from this receiver.
			myIntent.putExtra("isFirst", true);
			context.startService(myIntent);
			MLog.d(TAG, "HeartService 核心服务启动成功...");
			MLog.writeFileToSD2(TAG, "核心服务启动成功...");
		}
	}
}
