/*
 * A receiver listens for screen-on and for this service's own ACTION broadcast for as long as the
 * service lives. Each event starts one sampling run, unless a run is already in progress. A run
 * attaches a PhoneStateMonitor to the TelephonyManager and starts a thread that saves one
 * UserAction per second for five seconds, holding cell, signal and network readings. The listener
 * is then detached. mState is the guard shared by the receiver and the worker thread.
 */
package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.PhoneStateMonitor;
import com.brinetor.mobile.wom.hb.UaDataBaseHelper;
import com.brinetor.mobile.wom.hb.UserAction;

/**
 * 屏幕唤醒服务
 * 
 *
 */
public class ScreenService extends Service {

	/**
	 * Also used as a broadcast action; receiving it starts a sampling run with action type 1
	 * instead of 0.
	 */
	public static final String ACTION = "com.brinetor.mobile.wom.service.ScreenService";

	private static final String TAG = ScreenService.class.getSimpleName();

	/**
	 * True while a sampling thread runs; set on the receiver's thread and cleared on the worker
	 * thread.
	 */
	private boolean mState = false;

	private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

	private PhoneStateMonitor mPhoneStateMonitor;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerListener();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterListener();
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {

			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏

				reponse(0);

			} else if (ACTION.equals(action)) {

				reponse(1);
			}
		}
	}

	private void reponse(final int actionType) {
		// An event that arrives during a run is dropped, not queued.
		if (!mState) {
			mState = true;
			// The monitor is created before the thread starts, so it is non-null on the first loop
			// pass.
			setListener();

			new Thread() {
				int i = 0;

				public void run() {
					UaDataBaseHelper uaDataBaseHelper = UaDataBaseHelper
							.getHelper(ScreenService.this);

					while (i < 5) {
						// Ends the run early if the monitor has already been detached and cleared.
						if (mPhoneStateMonitor == null) {
							break;
						}
						try {
							// Sleeps before each reading so the listener has time to receive state
							// callbacks; five passes give about five rows over five seconds.
							Thread.sleep(1000);

							UserAction userAction = new UserAction();
							userAction.setActionType(actionType);
							userAction.setCid(mPhoneStateMonitor.getCid());
							userAction
									.setCreateTime(System.currentTimeMillis());
							userAction.setLac(mPhoneStateMonitor.getLac());
							userAction.setPsc(mPhoneStateMonitor.getPsc());
							userAction.setRssi(mPhoneStateMonitor.getRssi());
							userAction.setNw(GetSystemInfo
									.getNetWorkType(ScreenService.this));

							uaDataBaseHelper.saveUserAction(userAction);
						} catch (Exception e) {
							e.printStackTrace();
						}
						i++;
					}
					// Clears the guard and detaches the listener only after the loop, so the next
					// event can start a new run.
					mState = false;
					unListener();
				}

			}.start();

		}
	}

	private void setListener() {
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		mPhoneStateMonitor = new PhoneStateMonitor();

		mTelephonyManager.listen(mPhoneStateMonitor,
				PhoneStateListener.LISTEN_SERVICE_STATE
						| PhoneStateListener.LISTEN_CELL_LOCATION
						| PhoneStateListener.LISTEN_CALL_STATE
						| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
						| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private void unListener() {

		if (mPhoneStateMonitor != null) {
			TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// LISTEN_NONE stops all callbacks; the field is then nulled so later checks see no
			// monitor.
			mTelephonyManager.listen(mPhoneStateMonitor,
					PhoneStateListener.LISTEN_NONE);

			mPhoneStateMonitor = null;
		}
	}

	private void registerListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(ACTION);

		registerReceiver(mScreenReceiver, filter);
	}

	public void unregisterListener() {
		unregisterReceiver(mScreenReceiver);
	}

}
