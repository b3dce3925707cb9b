/*
 * Decides whether to start HeartService and, if so, starts it with an intent carrying isFirst
 * true. It starts when the service is not running, or when it is running, the SD card is usable
 * and DBUtil reports no registration. A running service with no usable SD card is left alone.
 */
package com.rensalia.power.mobileservice;

import android.content.Context;
import android.content.Intent;

import com.rensalia.power.mobileservice.db.util.DBUtil;
import com.rensalia.power.mobileservice.log.MLog;
import com.rensalia.power.mobileservice.service.impl.HeartService;
import com.rensalia.power.mobileservice.util.MobileUtil;
import com.rensalia.power.mobileservice.util.MyPhoneUtil;

public class MobileService {

	private static final String TAG = "MobileService";
	

	/**
	 * 启动核心服务
	 * 
	 * @param context
	 */
	public static void startMobileSerive(Context context) {
		MLog.d(TAG, "startMobileSerive()");
		boolean doStartService = false;
		if (!MyPhoneUtil.signalServiceIsStart(context,
				HeartService.class.getName())) {
			doStartService = true;
		} else {
			if (MobileUtil.isSdcardEnable()) {
				boolean bool = false;
				bool = DBUtil.isRegist(context);
				if (!bool) {
					doStartService = true;
				}
			}
		}
	
		if (doStartService) {
			Intent myIntent = new Intent();
			// The intent is addressed by an action string equal to the service class name, not by
			// an explicit component.
			myIntent.setAction(HeartService.class.getName());
			myIntent.putExtra("isFirst", true);
			context.startService(myIntent);
			MLog.d(TAG, "HeartService 核心服务启动成功...");
		}		
	}
}
