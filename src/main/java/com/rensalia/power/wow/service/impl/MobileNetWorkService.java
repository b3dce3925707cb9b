package com.rensalia.power.wow.service.impl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rensalia.power.wow.config.NetProperties;
import com.rensalia.power.wow.data.BatteryInfo;
import com.rensalia.power.wow.data.CellInfo;
import com.rensalia.power.wow.listener.CellLocationListener2;
import com.rensalia.power.wow.listener.EndCallListener2;
import com.rensalia.power.wow.listener.SigalListenerInterface;
import com.rensalia.power.wow.listener.SingalStrengthListener2;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.samsung.SamsungSignalListener;
import com.rensalia.power.wow.samsung.SamsungUtil;
import com.rensalia.power.wow.util.MobileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class MobileNetWorkService extends Service implements
		SigalListenerInterface, SamsungSignalListener {

	private final static String TAG = MobileNetWorkService.class
			.getSimpleName();
	private TelephonyManager tm;
	private ConnectivityManager conMan;
	private NetworkInfo activeNetInfo;
	private int rssi;
	private int callState;

	private int cid;
	private int lac;
	private int psc;
	private int samsungRssi = -113;
	private boolean isSamsung = false;

	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d(TAG, "onCreate()");
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured once here; getConnectionType and isNetworkAvailable read this cached value
		// until enableGetNetWorkInfo refreshes it, and throw if it is null.
		activeNetInfo = conMan.getActiveNetworkInfo();

		try {
			PackageInfo info = null;
			info = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			String packageName = info.packageName;
			MLog.d(TAG, "packageName=" + packageName);
			versionName = MobileUtil.getAppVersion(this);
			NetProperties mNetProperties = NetProperties.getInstance(this);
			String versionModel = mNetProperties.getStringProperty(
					"version.model", "user");
			String suffixTtag = mNetProperties.getStringProperty("suffix.tag",
					"");
			// 非user版本：去掉版本号中的点并追加"002"
			if (!versionModel.equals("user")) {
				// Example: "1.2.3" becomes "123002" when version.model is not "user".
				versionName = versionName.replace(".", "") + "002";
			}
			// The suffix is appended in every mode, default empty.
			versionName += suffixTtag;
			MLog.d(TAG, "versionName=" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure versionName keeps its field initializer value.
			MLog.e(MobileNetWorkService.class.getSimpleName(), e.toString(), e);
		} 

		// The Samsung flag must be set before listeners start delivering signal values that
		// getRssi compares.
		initSigalListener();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

		// Registered here and unregistered in onDestroy; the two must stay paired or
		// unregisterReceiver throws.
		registerReceiver(mBatInfoReceiver, mFilter);

	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				/** 初始化电池信息* */
				// 以下如果没有扩展，都用了默认值
				batteryInfo = new BatteryInfo();
				batteryInfo.setBatteryLevel(intent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, 0));
				batteryInfo.setBatteryHealth(intent.getIntExtra(
						BatteryManager.EXTRA_HEALTH,
						BatteryManager.BATTERY_HEALTH_UNKNOWN));
				batteryInfo.setBatteryPlugged(intent.getIntExtra(
						BatteryManager.EXTRA_PLUGGED,
						BatteryManager.BATTERY_PLUGGED_AC));
				batteryInfo.setBatteryScale(intent.getIntExtra(
						BatteryManager.EXTRA_SCALE, 100));
				batteryInfo.setBatteryStatus(intent.getIntExtra(
						BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN));
			}

		}

	};
	
	@Override
	public void onDestroy() {
		MLog.d(TAG, "onDestroy()");
		unregisterReceiver(mBatInfoReceiver);
		tm.listen(singalStrengthListener, PhoneStateListener.LISTEN_NONE);
		tm.listen(cellLocationListener, PhoneStateListener.LISTEN_NONE);
		tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * 获取移动运营商代码
	 * 
	 * @return
	 */
	public String getNetworkOperator() {
		return tm.getNetworkOperator();
	}

	/**
	 * 获取连接网络类型
	 * 
	 * @return
	 */
	public int getConnectionType() {
		return activeNetInfo.getType();
	}

	/**
	 * 判断是否连接wifi
	 * 
	 * @return
	 */
	public boolean isConnectWifi() {
		// Throws if the device reports no Wi-Fi network info.
		NetworkInfo wifiInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.getState() == NetworkInfo.State.CONNECTED;

	}

	/**
	 * 判断wifi是否已打开
	 * 
	 * @return
	 */
	public boolean isOpenedWifi() {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		return wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	private String versionName = "";

	public String getAppVersion() {
		return versionName;
	}

	/** 获取系统版本* */
	public int getSysVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** 获取手机型号* */
	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		return activeNetInfo.isAvailable();
	}

	/**
	 * 判断网络是否已连接获取网络相关信息
	 * 
	 * @return
	 */
	public boolean enableGetNetWorkInfo() {
		// Refreshes the cached network info that the other network getters read.
		activeNetInfo = conMan.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否连接gprs
	 * 
	 * @return
	 */
	public boolean isConnectGPRS() {
		// Throws if the device reports no mobile network info.
		NetworkInfo wifiInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return wifiInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * 获取当前网络的网络类型
	 * 
	 * @return
	 */
	public int getNetworkType() {
		return tm.getNetworkType();
	}

	/***
	 * @return 是否是2g网络
	 */
	public boolean is2GNetWork() {
		int type = tm.getNetworkType();
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return true;
		default:
			return false;
		}

	}

	/***
	 * 获取手机imei码
	 * 
	 * @return 手机imei码，如果获取不到，返回'N/A'
	 */
	public String getImei() {
		String imei = tm.getDeviceId();
		if (imei != null) {
			imei = imei.toUpperCase(Locale.getDefault());
		} else {
			imei = "N/A";
		}
		return imei;
	}


	/**
	 * Returns one entry per distinct psc, keeping the first cell seen for each.
	 */
	public List<CellInfo> getNeighboringCellInfo() {
		List<CellInfo> relist = new ArrayList<CellInfo>();
		List<NeighboringCellInfo> list = tm.getNeighboringCellInfo();
		if (list != null) {
			// 获取去重后的psc
			int[] pscs = new int[list.size()];
			// -1 marks an unused slot, so the inner scan stops at the first -1.
			Arrays.fill(pscs, -1);
			for (NeighboringCellInfo inf : list) {
				int i;
				boolean isUnique = true;
				// The array has one slot per input cell, so there is always a free slot when a new
				// psc is found.
				for (i = 0; i < pscs.length; i++) {
					if (pscs[i] == -1) {
						break;
					}
					if (pscs[i] == inf.getPsc()) {
						isUnique = false;
					}
				}
				if (isUnique) {
					relist.add(CellInfo.toNbCellInfo(inf));
					// i is the first free slot, where the scan stopped.
					pscs[i] = inf.getPsc();
				}
			}
		}
		return relist;
	}

	/**
	 * 获取手机是否处于飞行模式
	 * 
	 * @return
	 */
	public boolean isAirplaneModeOn() {
		return Settings.System.getInt(getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	private void initSigalListener() {
		if (SamsungUtil.isSamsung(this)) {
			isSamsung = true;
		}
		// Signal, cell and call listeners report back through the set* callbacks below.
		singalStrengthListener = new SingalStrengthListener2(this);
		tm.listen(singalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		cellLocationListener = new CellLocationListener2(this);
		callListener = new EndCallListener2(this);
		tm.listen(cellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	private SingalStrengthListener2 singalStrengthListener = null;
	private CellLocationListener2 cellLocationListener = null;
	private EndCallListener2 callListener = null;

	public abstract void notifyNetWorkChanged();

	public int getCid() {
		return cid;
	}

	public int getLac() {
		return lac;
	}

	public int getPsc() {
		return psc;
	}

	public int getRssi() {
		// -113 is used as the no-signal value; on Samsung devices the vendor reading replaces it
		// unless that reading is -1.
		if (rssi == -113 && isSamsung && samsungRssi != -1) {
			return samsungRssi;
		} else {
			return rssi;
		}
	}

	public int getCallState() {
		return callState;
	}

	@Override
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	@Override
	public void setCallState(int state) {
		this.callState = state;
	}

	@Override
	public void setCid(int cid) {
		this.cid = cid;
	}

	@Override
	public void setLac(int lac) {
		this.lac = lac;
	}

	@Override
	public void setPsc(int psc) {
		this.psc = psc;
	}

	private BatteryInfo batteryInfo;
	
	public BatteryInfo getBatteryInfo(){
		return batteryInfo;
	}

	@Override
	public void onSamsungSignalChanged(int dbm) {
		this.samsungRssi = dbm;
	}

}
