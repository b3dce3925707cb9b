package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.receiver.SMSReveiver;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

public class SMSService extends Service {
	
	private static final String TAG = "SMSService";
	/*广播接收者*/
	private SMSReveiver smsReveiver;
	private IntentFilter filter;
	public static boolean INTER_FLAG = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {
		super.onCreate();
		smsReveiver = new SMSReveiver();
		filter = new IntentFilter();
		//设置接收广播的优先级
		filter.setPriority(Integer.MAX_VALUE);
		// 添加过滤的Action值
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(INTER_FLAG){
			MLog.d(TAG, "关键字开启拦截中 ...");
			registSMSReceiver(getApplicationContext());
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if(!INTER_FLAG){
			MLog.d(TAG, "关键字拦截关闭中  ...");
			if(SharedPreferencesUtil.getBoolean(getApplicationContext(), "isRegistSMS2", false)){
				this.unRegistSMSReceiver(getApplicationContext());
			}
		}
	}

	public void registSMSReceiver(Context context) {
		//修改状态
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "isRegistSMS2", true);
		//注册广播
		context.registerReceiver(smsReveiver, filter);
	}

	public void unRegistSMSReceiver(Context context) {
		//修改状态
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "isRegistSMS2", false);
		// 注销广播
		context.unregisterReceiver(smsReveiver);
		smsReveiver = null;
		filter = null;
	}
	
}
