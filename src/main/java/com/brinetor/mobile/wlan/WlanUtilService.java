/*
 * Runs a background service that keeps WLAN login in step with the Wi-Fi connection, and lets
 * bound clients ask for login or logout. loginControl first makes sure a password is stored under
 * "wlanPwd", fetching it over HTTP when it is empty, and doControl then logs in or out on a worker
 * thread through app.iWlanservice. A receiver registered in onCreate watches Wi-Fi switch, scan,
 * supplicant and network events plus two app-specific actions, tries to connect to matching
 * hotspots and passes on connection and login results. Every outcome reaches the UI only through
 * the shared app.wlanListener, which is null-checked before each call.
 */
package com.brinetor.mobile.wlan;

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

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wlan.comm.WlanIsOpenReqBean;
import com.brinetor.mobile.wlan.comm.WlanIsOpenResBean;
import com.brinetor.mobile.wlan.comm.WlanResponseBean;
import com.brinetor.mobile.wlan.utils.ConfigurationConstants;
import com.brinetor.mobile.wlan.utils.WifiAdmin;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import java.util.List;

public class WlanUtilService extends Service {
	// 设备登陆
	public static final int LOGIN_WLAN = 0xff;
	// 设备注销
	public static final int LOGINOUT_WLAN = 0x100;
	private WlanReceiver wlanReceiver = null;
	private static final String TAG = "WlanUtilService";
	private WomApplication app;

	// service client call service method
	public IWlanUtilService.Stub serviceBinder = new IWlanUtilService.Stub() {
		@Override
		public void loginControl(int type) throws RemoteException {
			WlanUtilService.this.loginControl(type);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns this same stub instance.
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// app must be set before the receiver is registered, because every receiver branch reads
		// app.wlanListener.
		this.app = (WomApplication) getApplication();
		wlanReceiver = new WlanReceiver();
		IntentFilter intentFilter = new IntentFilter();

		/*
		 * set the receiver to high priority
		 */
		intentFilter.setPriority(19999);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 监听wifi开关的广播
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);// 监听扫描结果的广播
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 监听连接的广播
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);// 监听网络状态改变的广播
		// These two custom actions are handled by the else-if chain at the end of
		// WlanReceiver.onReceive.
		intentFilter.addAction("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP");
		intentFilter.addAction("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED");
		registerReceiver(wlanReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wlanReceiver);

	}

	/**
	 * 
	 * @param control
	 *            LOGIN_WLAN为登录，LOGINOUT_WLAN为注销
	 */
	private void isOpenWlanBusiness(final int control) {
		// The request carries only the phone number stored in UserInfoSharedPreferences.
		WlanIsOpenReqBean woBean = new WlanIsOpenReqBean();
		woBean.setNum(new UserInfoSharedPreferences(this).getPhoneNumber());
		HttpTools.addRequest(this, woBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int requestCode) {
				// 响应中包含密码,不输出原文
				MLog.d(TAG, "isOpenWlanBusiness response received");
				WlanIsOpenResBean bean = new WlanIsOpenResBean(response);
				// On success the password is saved, so later loginControl calls skip this request,
				// and the same control value goes on to doControl.
				if (bean.isSuccess()) {
					SharedPreferencesUtil.putString(WlanUtilService.this,
							"wlanPwd", bean.getPwd());
					doControl(control);
				} else {// 检查,如果是没有开通退订,给与提示

					// A password field of "-3" selects notOpenWlanbusiness; any other failed
					// response is reported through onExcption.
					if ("-3".equals(bean.getPwd())) {// 没有开通退订业务,给与提示
						if (app.wlanListener != null) {
							app.wlanListener.notOpenWlanbusiness();
						}
					} else {
						if (app.wlanListener != null) {
							app.wlanListener.onExcption();
						}
					}
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int requestCode) {
				// Network errors reach the listener the same way as failed responses other than
				// "-3".
				MLog.d(TAG, erro.toString());
				if (app.wlanListener != null) {
					app.wlanListener.onExcption();
				}

			}
		});
	}

	/**
	 * Only the presence of a stored password is checked, not whether it is valid; an absent
	 * preference reads as "" and triggers the fetch.
	 */
	public void loginControl(final int control) {

		// 首先查看是否获取到密码,如果没有获取到密码,首先查询密码相关信息,如果是开通业务,则获取密码并保存
		String wlanPwd = SharedPreferencesUtil.getString(this, "wlanPwd", "");
		if (StringUtils.isEmpty(wlanPwd)) {
			isOpenWlanBusiness(control);
		} else {
			doControl(control);
		}

	}

	private void doControl(final int control) {
		/*
		 * 创建登陆或注销线程
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both values are read again inside the thread, so a password saved by
				// isOpenWlanBusiness just before this call is picked up.
				String phoneNum = new UserInfoSharedPreferences(
						WlanUtilService.this).getPhoneNumber();
				String wlanPwd = SharedPreferencesUtil.getString(
						WlanUtilService.this, "wlanPwd", "");
				// result starts at -3 and stays so for a logout, because the return of doLogOff is
				// not kept, and for a control matching neither constant.
				int result = -3;
				try {
					/*
					 * 发送登陆或者注销请求
					 */
					if (!TextUtils.isEmpty(phoneNum)
							&& !TextUtils.isEmpty(wlanPwd)
							&& app.iWlanservice != null) {
						// This branch runs only if the phone number, password and app.iWlanservice
						// are all present; otherwise the thread ends without calling the listener.
						if (control == LOGIN_WLAN) {
							result = app.iWlanservice.doLogin(phoneNum,
									wlanPwd, "cq", 0);
						}
						if (control == LOGINOUT_WLAN) {
							app.iWlanservice.doLogOff();
						}

						MLog.e("result", result + "");
						MLog.e("what", control + "");
						// what holds the control and arg1 the result, so a login returning 5 gives
						// what 0xff and arg1 5, while a logout gives what 0x100 and arg1 -3.
						Message msg = new Message();
						msg.arg1 = result;
						msg.what = control;

						/*
						 * 回调到指定的界面
						 */
						if (app.wlanListener != null) {
							// The listener is called on this worker thread, not on the main
							// thread.
							app.wlanListener.loginOrLoginOutMsg(msg);
						}
					}
				} catch (Exception e) {
					// Any exception, including a RemoteException from the remote service, is only
					// logged; the listener is not told.
					MLog.e("哈哈",
							e.toString() + "抛出异常" );
					e.printStackTrace();

				}

			}
		}).start();
	}

	/**
	 * It is an inner class so it can read the service's app field.
	 */
	public class WlanReceiver extends BroadcastReceiver {
		private static final String TAG = "WlanStatusReceiver";
		private WifiAdmin wifiAdmin;
		private List<ScanResult> scanResultList = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("wifiStateAction", intent.getAction());
			// A new WifiAdmin is built for each broadcast, and scanResultList is replaced on each
			// scan broadcast.
			wifiAdmin = new WifiAdmin(context);
			// These are separate ifs rather than else-ifs, but each action string matches at most
			// one of them.
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

				MLog.d(TAG, "------当前触发了WIFI开关广播--状态是："
						+ wifiAdmin.getStateOfwifi());

				// The scan started here completes later as a SCAN_RESULTS_AVAILABLE_ACTION
				// broadcast, handled below.
				wifiAdmin.startScan();
				switch (wifiAdmin.getStateOfwifi()) {
				// Enabling, disabling and disabled are all reported as a disconnection; a state
				// matching no case does nothing.
				case WifiManager.WIFI_STATE_ENABLING:
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					/*
					 * 当前已连接上热点
					 */
					if (wifiAdmin.getConnecInfo() != null) {
						String ssid = wifiAdmin.getConnecInfo().getSSID();
						SupplicantState state = wifiAdmin.getConnecInfo()
								.getSupplicantState();
						// connectedHotPost needs a supplicant state of COMPLETED, a non-empty SSID
						// and an SSID that passes the ConfigurationConstants check.
						if (state.equals(SupplicantState.COMPLETED)
								&& !StringUtils.isEmpty(ssid)
								&& ConfigurationConstants.isChinaUnicom(ssid)) {
							/*
							 * 当前连接的是联通热点
							 */
							MLog.d(TAG, "------当前触发了WIFI开关广播--状态是：已连接上联通热点"
									+ "触发wlanListener.connectedHotPost()------");
							if (app.wlanListener != null) {
								app.wlanListener.connectedHotPost();
							}
						}
					}
					break;
				}

			}
			if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				MLog.d(TAG, "------当前触发了WIFI扫描广播------");
				// Scan results are searched only when there is no connection info at all.
				if (wifiAdmin.getConnecInfo() == null) {
					/*
					 * 当前没有连接上热点,则查看扫描结果
					 */
					scanResultList = wifiAdmin.getScanResult();
					if (scanResultList != null) {

						/*
						 * 当前扫描结果不为空
						 */
						for (ScanResult scanResult : scanResultList) {
							if (ConfigurationConstants
									.isChinaUnicom(scanResult.SSID)) {
								/*
								 * 发现可连接的联通热点
								 */
								
								MLog.d(TAG, "------当前触发了WIFI扫描广播-->扫描结果不为空，并且没连接上任何wifi，发现有联通热点，尝试连接中。。。");
								// connectWifiHot takes no argument and runs once for each matching
								// result, so two matching SSIDs give two calls.
								wifiAdmin.connectWifiHot();
							}
						}
					}
				} else {
					/*
					 * 当前连接上了热点
					 */
					String ssid = wifiAdmin.getConnecInfo().getSSID();
					SupplicantState state = wifiAdmin.getConnecInfo()
							.getSupplicantState();
					// Unlike the other branches, this one checks ssid only for null, so an empty
					// SSID goes on to the ConfigurationConstants check.
					if (state.equals(SupplicantState.COMPLETED)
							&& ssid != null
							&& ConfigurationConstants.isChinaUnicom(ssid)) {
						/*
						 * 当前连接的是联通热点
						 */
						MLog.d(TAG, "------当前触发了WIFI扫描广播---发现已连接上联通热点,触发wlanListener.connectedHotPost");
						if (app.wlanListener != null) {
							app.wlanListener.connectedHotPost();
						}
					}
				}
			}
			if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				wifiAdmin.startScan();
				// The new state from the extra is only logged; the decision uses the current
				// connection info.
				SupplicantState supplicantState = (SupplicantState) intent
						.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

				MLog.e(TAG, "-----当前触发了网络连接多次回调广播--当前状态是---"
						+ supplicantState);
				if (wifiAdmin.getConnecInfo() != null) {
					String ssid = wifiAdmin.getConnecInfo().getSSID();
					SupplicantState state = wifiAdmin.getConnecInfo()
							.getSupplicantState();
					if (state.equals(SupplicantState.COMPLETED)
							&& !StringUtils.isEmpty(ssid)
							&& ConfigurationConstants.isChinaUnicom(ssid)) {
						Log.d(TAG,
								"-----当前触发了网络连接多次回调广播--发现已连接上联通热点,触发wlanListener.connectedHotPost");
						if (app.wlanListener != null) {
							app.wlanListener.connectedHotPost();
						}
					}

				}
			}
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				wifiAdmin.startScan();
				Log.d(TAG, "-----网络转换(network)的广播----");
				WifiInfo info = (WifiInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
				// A missing EXTRA_WIFI_INFO is treated as a disconnection.
				if (info != null) {
					String ssid = info.getSSID();
					SupplicantState state = info.getSupplicantState();
					if (state.equals(SupplicantState.COMPLETED)
							&& !StringUtils.isEmpty(ssid)
							&& ConfigurationConstants.isChinaUnicom(ssid)) {
						Log.d(TAG, "-----网络转换(network)的广播--当前已连接上联通热点"
								+ "触发wlanListener.connectedHotPost()-");
						if (app.wlanListener != null) {
							app.wlanListener.connectedHotPost();
						}
					}
				} else {
					Log.d(TAG,
							"-----网络转换(network)的广播--当前已断开联通热点触发wlanListener.disconnectionHotPost();");
					if (app.wlanListener != null) {
						app.wlanListener.disconnectionHotPost();
					}
				}
			}
			// This action only starts a scan, so any connect attempt follows from the scan-results
			// branch.
			if (intent.getAction().equals("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP")) {
				/*
				 * 连接上了热点，但是没有登陆,提醒用户点击登陆，在没有选择自动登陆时，才会回调
				 */
				MLog.d(TAG, "连接上了热点，但是没有登陆,提醒用户点击登陆，在没有选择自动登陆时，才会回调");
				wifiAdmin.startScan();
			} else if (intent.getAction().equals(
					"com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED")) {

				/*
				 * 登陆和注销回调都会被接收到,通过添加不同的广播类型来区分是登陆还是注销
				 */
				WlanResponseBean bean = new WlanResponseBean();
				// Missing extras fall back to -1, -1, null and false; a type of -1 matches neither
				// branch below, so no callback is made.
				int err = intent.getIntExtra("err", -1);
				int type = intent.getIntExtra("type", -1);
				String responseCode = intent.getStringExtra("response");
				boolean isLogined = intent.getBooleanExtra("isLogin", false);
				bean.setErr(err);
				bean.setLogined(isLogined);
				bean.setResponse(responseCode);
				bean.setType(type);
				// A type of 1 goes to loginResponse and 0 to loginOutResponse; any other type is
				// dropped.
				if (type == 1) {
					/*
					 * 当前设备的状态是正在登陆过程中
					 */
					if (app.wlanListener != null) {
						app.wlanListener.loginResponse(bean);
					}
				}
				if (type == 0) {
					/*
					 * 当前设备的状态是正在注销过程中
					 */
					if (app.wlanListener != null) {
						app.wlanListener.loginOutResponse(bean);
					}
				}

			}

		}

	}
}
