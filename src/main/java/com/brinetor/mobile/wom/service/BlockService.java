/*
 * Runs call and SMS blocking while the service is started. When allowed, onStart subscribes a
 * call-state listener and registers an SMSReveiver dynamically; onDestroy undoes both. A ringing
 * call whose number has blacklist type 1 or 3 is silenced, logged and hung up through the
 * telephony binder. With BLACK_FLAG false, enabling depends on isBoot together with the
 * toggleInterceptBlack preference, and isBoot is used up once read. A non-null mAudioManager marks
 * that blocking was actually enabled.
 */
package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.db.CallGuardBlackListUtils;
import com.brinetor.mobile.wom.db.CallGuardLogsUtils;
import com.brinetor.mobile.wom.receiver.SMSReveiver;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;

import java.lang.reflect.Method;

public class BlockService extends Service {

	private final static String TAG = "BlockService";
	private AudioManager mAudioManager;
	private IntentFilter filter;
	/**
	 * When true, every start enables blocking without checking preferences, and onDestroy skips
	 * all teardown.
	 */
	public static boolean BLACK_FLAG = false;
	private SMSReveiver smsReveiver;

	// 电话状态监听
	TelephonyManager manager;
	MyPhoneStateListener phonestatelistener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phonestatelistener = new MyPhoneStateListener();
		smsReveiver = new SMSReveiver();
		filter = new IntentFilter();
		// Maximum priority puts this receiver ahead of others for the ordered SMS broadcast, so
		// its abortBroadcast can stop them.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (BLACK_FLAG==true) {
			MLog.d(TAG, "黑名单拦截开启中...");
			manager.listen(phonestatelistener,
					PhoneStateListener.LISTEN_CALL_STATE);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			registSMSReceiver(getApplicationContext());
		}else {
			// With BLACK_FLAG false, blocking starts only for a start that follows a boot, and
			// only if the blacklist toggle is on. isBoot is cleared afterwards, so a later
			// ordinary start enables nothing.
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
					"isBoot", false)&&SharedPreferencesUtil
					.getBoolean(getApplicationContext(),
							"toggleInterceptBlack", false)){
				MLog.d(TAG, "黑名单拦截开启中...");
				manager.listen(phonestatelistener,
						PhoneStateListener.LISTEN_CALL_STATE);
				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				registSMSReceiver(getApplicationContext());
				SharedPreferencesUtil.putBoolean(getApplicationContext(),
						"isBoot", false);
			}
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (BLACK_FLAG==false) {
			MLog.d(TAG, "黑名单拦截关闭中  ...");
			// mAudioManager stays null when onStart never enabled blocking. In that case there is
			// no listener or receiver to remove, and only isBoot is cleared.
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
					"isBoot", false) && mAudioManager == null) {
				SharedPreferencesUtil.putBoolean(getApplicationContext(),
						"isBoot", false);
			} else {
				SharedPreferencesUtil.putBoolean(getApplicationContext(),
						"isBoot", false);
				manager.listen(phonestatelistener, PhoneStateListener.LISTEN_NONE);
				manager = null;
				phonestatelistener = null;
				// unregisterReceiver throws IllegalArgumentException for a receiver that isn't
				// registered, so the isRegistSMS preference guards the call.
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"isRegistSMS", false)) {
					unRegistSMSReceiver(getApplicationContext());
				}
			}
			
		}
	}
	
	public class MyPhoneStateListener extends PhoneStateListener{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {// 监听电话状态
			MLog.d(TAG, "来电号码1：" + incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 闲置状态
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 来电响铃
				MLog.d(
						TAG,
						"来电号码2："
								+ CallGuardBlackListUtils
										.getTypeByPhone(
												getApplicationContext(),
												incomingNumber));
                ContentValues values = null;
				// The current ringer mode is saved so it can be restored afterwards. Silencing
				// first keeps the phone quiet while the hang-up is attempted.
				int ringerMode = mAudioManager.getRingerMode();
				switch (CallGuardBlackListUtils
						.getTypeByPhone(getApplicationContext(), incomingNumber)) {
				case 1:
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					values = new ContentValues();
					values.put("phone", incomingNumber);
					values.put("type", "拦截电话");
					values.put("content", "");
					values.put("date",
							StringUtils.convertDate(System.currentTimeMillis()));
					CallGuardLogsUtils.add(getApplicationContext(), values);
					try {
						// ServiceManager.getService is a hidden API, reached here by reflection.
						// It returns the telephony binder, which is wrapped as ITelephony to call
						// endCall. Any Throwable is caught, so the saved ringer mode is still
						// restored below.
						Class<?> serviceManagerClass = Class
								.forName("android.os.ServiceManager");
						Method serviceManagerMethod = serviceManagerClass
								.getMethod("getService", String.class);
						IBinder retbinder = (IBinder) serviceManagerMethod
								.invoke(null, Context.TELEPHONY_SERVICE);
						ITelephony telephony = ITelephony.Stub
								.asInterface(retbinder);
						telephony.endCall();// 挂断电话
					} catch (Throwable ex) { // 捕获异常
						Log.e(TAG, ex.getMessage(), ex);
					}
					mAudioManager.setRingerMode(ringerMode);
					break;
				case 3:
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					values = new ContentValues();
					values.put("phone", incomingNumber);
					values.put("type", "拦截电话");
					values.put("content", "");
					values.put("date",
							StringUtils.convertDate(System.currentTimeMillis()));
					CallGuardLogsUtils.add(getApplicationContext(), values);
					try {
						Class<?> serviceManagerClass = Class
								.forName("android.os.ServiceManager");
						Method serviceManagerMethod = serviceManagerClass
								.getMethod("getService", String.class);
						IBinder retbinder = (IBinder) serviceManagerMethod
								.invoke(null, Context.TELEPHONY_SERVICE);
						ITelephony telephony = ITelephony.Stub
								.asInterface(retbinder);
						telephony.endCall();// 挂断电话
					} catch (Throwable e) {
						e.printStackTrace();
					}
					mAudioManager.setRingerMode(ringerMode);
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	
	public void registSMSReceiver(Context context) {
		MLog.d(TAG, "注册...");
		// The preference is set before registering, so that onDestroy knows there is a receiver to
		// unregister.
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "isRegistSMS", true);
		context.registerReceiver(smsReveiver, filter);
	}

	public void unRegistSMSReceiver(Context context) {
		MLog.d(TAG, "未注册...");
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "isRegistSMS", false);
		// After this the service holds no receiver or filter; only onCreate creates them.
		context.unregisterReceiver(smsReveiver);
		smsReveiver = null;
		filter = null;
	}
}
