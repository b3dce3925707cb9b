/*
 * Watches Wi-Fi broadcasts and two app-defined actions and turns them into callbacks on the
 * listener held by the application object. It also exposes a binder whose single call runs a login
 * or logout on a background thread. The receiver and the login thread share two fields of
 * WomApplication, iWlanservice and wlanListener, and both are null-checked before each use. The
 * receiver is registered in onCreate and unregistered in onDestroy, so broadcasts are handled only
 * while the service exists.
 */
package com.brinetor.mobilewlan.wifi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wlan.utils.WifiAdmin;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;

import java.util.Iterator;
import java.util.List;

public class WlanUtilService extends Service {

	private static final String TAG = "WlanUtilService";
	/**
	 * Passed as the control argument of loginControl and echoed back as Message.what, so the
	 * listener can tell which operation finished.
	 */
	public static final int LOGIN_WLAN = 255;
	public static final int LOGINOUT_WLAN = 256;
	private WlanReceiver wlanReceiver = null;
	private WomApplication app;
	/**
	 * Forwards remote calls to the outer loginControl, which starts its own thread, so the binder
	 * call returns without waiting for the login.
	 */
	public IWlanUtilService.Stub serviceBinder = new IWlanUtilService.Stub() {

		@Override
		public void loginControl(int type, String pc) throws RemoteException {
			WlanUtilService.this.loginControl(type, pc);
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d(TAG, "onCreate()");
		// Assigned before the receiver is registered, so onReceive always finds app set when it
		// reads wlanListener.
		app = (WomApplication) getApplication();
		wlanReceiver = new WlanReceiver();
		/** 设置wlan登陆模块的过滤器 **/
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(19999);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP");
		intentFilter.addAction("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED");
		// One filter covers the four platform Wi-Fi actions and the two app-defined ones;
		// onReceive tells them apart by comparing the action string.
		registerReceiver(wlanReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// against a destroyed service.
		unregisterReceiver(wlanReceiver);
	}

	/**
	 * If the stored user name or password is empty, or app.iWlanservice is null, the thread ends
	 * without sending any Message.
	 */
	public void loginControl(final int control, final String pc) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Stays -3 unless doLogin runs, so a logout reports arg1 = -3. For example,
				// control 256 calls doLogOff and sends what = 256, arg1 = -3. Any other control
				// value also sends -3.
				int result = -3;
				String useName = SharedPreferencesUtil.getString(
						WlanUtilService.this, "myWlanUserName", "");
				// 得到wlan用户登陆密码
				String userPassword = SharedPreferencesUtil.getString(
						WlanUtilService.this, "myWlanUserPwd", "");
				// The password is masked with asterisks in the log, while the user name is written
				// in clear text.
				MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] "
						+ "当前登录wlan的账号和密码时：------" + "用户名是:" + useName + "密码是："
						+ "******");

				/** 登陆流程 **/
				try {
					if (!TextUtils.isEmpty(useName)
							&& !TextUtils.isEmpty(userPassword)) {
						if (app.iWlanservice != null) {
							if (control == LOGIN_WLAN) {
								MLog.writeFileToSD("["
										+ StringUtils.now4Timestamp()
										+ "] "
										+ "进入登陆，省份简写："
										+ pc);
								// pc is passed straight through; the log line above labels it as
								// the province abbreviation.
								result = app.iWlanservice.doLogin(useName,
										userPassword, pc, 0);
							}
							if (control == LOGINOUT_WLAN) {// 登出
								MLog.writeFileToSD("["
										+ StringUtils.now4Timestamp()
										+ "] "
										+ "进入登出");
								app.iWlanservice.doLogOff();
							}
							// The Message goes straight to the listener on this worker thread, not
							// through a Handler, so loginOrLoginOutMsg runs off the main thread.
							Message msg = new Message();
							msg.arg1 = result;
							msg.what = control;
							if (app.wlanListener != null) {
								app.wlanListener.loginOrLoginOutMsg(msg);
							}
						}
					}
				} catch (Exception e) {
					// Any exception from the remote calls is only printed, and the listener then
					// receives no Message for this request.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Maps each Wi-Fi event to connectedHotPost or disconnectionHotPost. A "connected" report
	 * always needs supplicant state COMPLETED and an SSID equal to the hard-coded "ChinaUnicom".
	 */
	public class WlanReceiver extends BroadcastReceiver {
		private static final String TAG = "WlanStatusReceiver";
		private WifiAdmin wifiAdmin;
		private List<ScanResult> scanResultList = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			String wifiStateAction = intent.getAction();
			Log.e("wifiStateAction", wifiStateAction);
			// A fresh WifiAdmin is made for every broadcast, so it and scanResultList hold only
			// the current broadcast's data.
			wifiAdmin = new WifiAdmin(context);
			/** 当前wifi开关发生变化 **/
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				MLog.writeFileToSD("["
						+ StringUtils.now4Timestamp()
						+ "] "
						+ "------当前触发了WIFI开关广播--状态是："
						+ wifiAdmin.getStateOfwifi());
				// A scan is requested on every Wi-Fi switch change; the scan-results broadcast
				// that follows drives the auto-connect branch below.
				wifiAdmin.startScan();
				/** 当前wifi状态是 **/
				switch (wifiAdmin.getStateOfwifi()) {
				/** 当前wifi是正在关闭 **/
				case WifiManager.WIFI_STATE_DISABLING:
					// Disabling, disabled and enabling all report a disconnection; the unknown
					// state reports nothing.
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
					break;
				/** 当前wifi是关闭的 **/
				case WifiManager.WIFI_STATE_DISABLED:
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
					break;
				/** 当前wifi是正在打开 **/
				case WifiManager.WIFI_STATE_ENABLING:
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
					break;
				/** 当前wifi是开启的，且是已连接联通热点(ps:必须是用户名登陆) **/
				case WifiManager.WIFI_STATE_ENABLED:
					if (wifiAdmin.getConnecInfo() != null) {
						// Here the name from getConnecInfoName is compared as returned, without
						// the quote stripping done in the scan and network branches.
						String myssid = wifiAdmin.getConnecInfoName();
						SupplicantState supState = wifiAdmin.getConnecInfo()
								.getSupplicantState();
						if (supState.equals(SupplicantState.COMPLETED)
								&& !StringUtils.isEmpty(myssid)
								&& myssid.equals("ChinaUnicom")) {
							MLog.d(TAG, "------"+"当前触发了WIFI开关广播--状态是：已连接上联通热点触发wlanListener.connectedHotPost()------");
							if (app.wlanListener != null) {
								app.wlanListener.connectedHotPost();
							}
						}
					}
					break;
				/** 当前wifi是未知 **/
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				default:
					break;
				}
			}

			/** 扫描结果 **/
			if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				MLog.d(TAG, "------" + "当前触发了WIFI扫描广播------");
				/** 如果当前连接的wifi热点为空 **/
				if (wifiAdmin.getConnecInfo() == null) {
					/** 得到wifi扫描的结果 **/
					scanResultList = wifiAdmin.getScanResult();
					/** 遍历扫描结果 **/
					if (scanResultList != null) {
						for (Iterator<ScanResult> iterator = scanResultList.iterator(); iterator
								.hasNext();) {
							ScanResult scanResult = iterator
									.next();
							String mySSID = scanResult.SSID;
							if (mySSID != null) {
								mySSID = mySSID.replace("\"", "");
							}
							/** 发现联通热点 **/
							if (mySSID.equals("ChinaUnicom")) {
								MLog.d(TAG, "------" + "当前触发了WIFI扫描广播-->扫描结果不为空，并且没连接上任何wifi，" 
													+ "发现有联通热点，尝试连接中。。。");
								wifiAdmin.connectWifiHot();
							}
						}
					}
				} else {
					/** 当前连接的wifi热点不为空时 **/
					String myssid = wifiAdmin.getConnecInfoName();
					SupplicantState supState = wifiAdmin.getConnecInfo()
							.getSupplicantState();
					/** 如果当前连接的wifi热点为用户名登陆时 **/
					if (supState.equals(SupplicantState.COMPLETED)
							&& myssid != null && myssid.equals("ChinaUnicom")) {
						MLog.d(TAG, "------" + "当前触发了WIFI扫描广播---发现已连接上联通热点,触发wlanListener.connectedHotPost");
						if (app.wlanListener != null) {
							app.wlanListener.connectedHotPost();
						}
					}
				}
			}
			/** wifi的真正连接状态 **/
			if (intent.getAction().equals(
					WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				// The new state from the extra is only logged; the decision uses the connection
				// info that WifiAdmin reports now.
				wifiAdmin.startScan();
				// 状态
				SupplicantState state = intent
						.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				MLog.e(TAG, "-----" + "当前触发了网络连接多次回调广播--当前状态是---" + state);
				if (wifiAdmin.getConnecInfo() != null) {
					String myssid = wifiAdmin.getConnecInfoName();
					SupplicantState supState = wifiAdmin.getConnecInfo()
							.getSupplicantState();
					/** 如果当前连接的wifi热点为用户名登陆时 **/
					if (supState.equals(SupplicantState.COMPLETED)
							&& !StringUtils.isEmpty(myssid)
							&& myssid.equals("ChinaUnicom")) {
						Log.d("WlanStatusReceiver",
								"-----当前触发了网络连接多次回调广播--发现已连接上联通热点,触发wlanListener.connectedHotPost");
						if (app.wlanListener != null) {
							app.wlanListener.connectedHotPost();
						}
					}
				}
			}

			/** 网络连接改变时回调 **/
			if (intent.getAction().equals(
					WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				wifiAdmin.startScan();
				Log.d(TAG, "-----网络转换(network)的广播----");
				// This branch trusts the WifiInfo carried in the intent rather than WifiAdmin. A
				// missing extra is treated as a disconnection, whatever the SSID.
				WifiInfo info = intent
						.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
				if (info != null) {
					String myssid = info.getSSID();
					if (myssid != null) {
						myssid = myssid.replace("\"", "");
					}
					SupplicantState supState = info.getSupplicantState();
					/** 如果当前已联通热点 **/
					if (supState.equals(SupplicantState.COMPLETED)
							&& !StringUtils.isEmpty(myssid)
							&& myssid.equals("ChinaUnicom")) {
						Log.d(TAG, "-----网络转换(network)的广播--当前已连接上联通热点触发wlanListener.connectedHotPost()-");
						if (app.wlanListener != null) {
							app.wlanListener.connectedHotPost();
						}
					}
				} else {
					/** 当前已断开联通热点 **/
					Log.d(TAG, "-----网络转换(network)的广播--当前已断开联通热点触发wlanListener.disconnectionHotPost();");
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
				}
			}

			/** 连接上了热点，但是没有登陆,提醒用户点击登陆，在没有选择自动登陆时，才会回调 **/
			if (intent.getAction().equals(
					"com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP")) {
				MLog.d(TAG, "连接上了热点，但是没有登陆,提醒用户点击登陆，在没有选择自动登陆时，才会回调");
				// This action only triggers a scan; any later connected callback comes from the
				// scan-results branch.
				wifiAdmin.startScan();
			}

			/** 登陆和登出时的广播 **/
			else if (intent.getAction().equals(
					"com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED")) {
				// Missing extras fall back to -1 for err and type, false for isLogin and null for
				// response.
				WlanResponseBean responseBean = new WlanResponseBean();
				int err = intent.getIntExtra("err", -1);
				int type = intent.getIntExtra("type", -1);
				String response = intent.getStringExtra("response");
				boolean isLogin = intent.getBooleanExtra("isLogin", false);
				responseBean.setErr(err);
				responseBean.setLogined(isLogin);
				responseBean.setResponse(response);
				responseBean.setType(type);
				/** 登陆 **/
				if (type == 1 && app.wlanListener != null) {
					app.wlanListener.loginResponse(responseBean);
				}
				/** 登出 **/
				if (type == 0 && app.wlanListener != null) {
					app.wlanListener.loginOutResponse(responseBean);
				}
			}
		}

	}
}
