/*
 * Bound service that watches Wi-Fi broadcasts and logs in to or out of the ChinaUnicom hotspot for
 * a client. A client binds with credentials in the intent, then calls doLogin, doLogOff and
 * getState through the IWlanService binder. Each request goes to a WlanLogin or WlanLogoff that is
 * given this service. The outcome comes back through setLoginMessage or setLogoffMessage, which
 * update isLogin, record successes with WlanDBHelper and broadcast LOGIN_STATE_CHANAGED. The
 * static isRunning flag lets only one request run at a time.
 */
package com.brinetor.mobilewlan.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobilewlan.bean.LoginBean;
import com.brinetor.mobilewlan.bean.LogoffBean;
import com.brinetor.mobilewlan.bean.WlanBean;
import com.brinetor.mobilewlan.db.WlanDBHelper;
import com.brinetor.mobilewlan.thread.WlanLogin;
import com.brinetor.mobilewlan.thread.WlanLogoff;
import com.brinetor.mobilewlan.util.DataProperties;

import java.util.Arrays;
import java.util.List;

public class WlanService extends Service implements WlanInterface {	
	private static final String WLAN_CONNECT_CHINAUNICOM_AP="com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP";
	private static final String LOGIN_STATE_CHANAGED="com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED";
	/**
	 * Set when a login or logoff starts, and cleared only by the two result callbacks. Until then
	 * a login returns 2 and a logoff is dropped. Because it is static, every instance shares it.
	 */
	private static boolean isRunning = false;
	private static final String TAG="WlanService";
	private WifiManager mWifiManager;
	private int wifiState;
	private IntentFilter mWifiStateFilter;
	private String logoffUrl;
	private String  telNumber;
	private String passwd;
	private String city;
	/**
	 * 是否自动登陆
	 */
	private boolean isAuto=true;
	/**
	 * 是否是联通的ap热点
	 */
	private boolean isChinaUnicomAp=false;
	/**
	 * 是否已经登录
	 */
	private boolean isLogin=false;
	private IWlanService.Stub serviceBinder=new IWlanService.Stub(){
		/**
		 * 登录，auto为1时开启自动登录；wifi未开启时返回-1
		 */
		@Override
		public int doLogin(String tel, String passwd,String city ,int auto) throws RemoteException {
			int err=0;
			// Wi-Fi state and the hotspot check are refreshed here rather than taken from the last
			// broadcast. A return of 0 means Wi-Fi is on but the SSID is not ChinaUnicom, and
			// nothing is started.
			wifiState=mWifiManager.getWifiState();
			isChinaUnicomAp(null);
			if(wifiState!=WifiManager.WIFI_STATE_ENABLED){
				err = -1;
				return  err;
			}
			if(isChinaUnicomAp){
				telNumber = tel;
				WlanService.this.passwd=passwd;
				WlanService.this.city=city;
				// Only auto == 1 turns automatic login on; 0 or any other value turns it off.
				if(auto==1){
					isAuto=true;
				}else{
					isAuto=false;
				}
				err=loginChinaUnicom();
			}			
			return err;
		}
		/**
		 * 主动注销
		 */
		@Override
		public void doLogOff() throws RemoteException {
			logoffChinaUnicom();
			
		}
		/**
		 * 获取登录的状态，0表示未登录，1表示已登录
		 */
		@Override
		public int getState() throws RemoteException {
			return isLogin?1:0;
		}
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		// is_auto defaults to false here, so binding without that extra turns off the automatic
		// login that the field starts with.
		telNumber = arg0.getStringExtra("tel_number");
		passwd=arg0.getStringExtra("passwd");
		//请求城市区域编码
		city=arg0.getStringExtra("city");
		isAuto=arg0.getBooleanExtra("is_auto", false);
		
		return serviceBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		mWifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiStateFilter=new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mWifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mWifiStateFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		mWifiStateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		mWifiStateFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		mWifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(mWifiStateReceiver, mWifiStateFilter);
	}
	private final BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean networkchange=false;
			// Only Wi-Fi state changes and network state changes are acted on; the other
			// registered actions return at once.
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				wifiState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);	
				
				Log.d(TAG, "WIFI_STATE_CHANGED_ACTION:wifiState="+wifiState);
				if(wifiState!=WifiManager.WIFI_STATE_ENABLED){
					isLogin=false;
				}
				
			} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION");
				networkchange=true;
			} else {
				return;
			}
			// A network state change goes ahead whatever wifiState holds; any other event needs
			// wifiState to be enabled.
			if (wifiState == WifiManager.WIFI_STATE_ENABLED||networkchange){
				NetworkInfo netWorInfo=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				isChinaUnicomAp(netWorInfo);
				// When the device is on the ChinaUnicom hotspot and not logged in, auto mode logs
				// in; otherwise the CONNECT_CHINAUNICOM_AP broadcast tells clients.
				if(!isLogin&&isAuto&& isChinaUnicomAp){
					loginChinaUnicom();
				}else if(!isAuto&&!isLogin&& isChinaUnicomAp){
					Intent intentBroadCast=new Intent(WLAN_CONNECT_CHINAUNICOM_AP);
					sendBroadcast(intentBroadCast);
				}				
			}
		}
	};
	/**
	 * 能否登陆的标准，是否是联通的ap热点，可以在此判断
	 */
	private void isChinaUnicomAp(NetworkInfo netWorkInfo){
		// The argument is not read; the SSID comes from getConnectionInfo.
		WifiInfo info = mWifiManager.getConnectionInfo();	
		// Both forms are listed because the reported SSID may be wrapped in double quotes.
		List<String> unicomName=Arrays.asList("ChinaUnicom","\"ChinaUnicom\"");
		if(info.getSSID()!=null && unicomName.contains(info.getSSID())){
			isChinaUnicomAp=true;
		}else{
			isChinaUnicomAp=false;
			// Leaving the hotspot also clears isLogin, so a later return counts as not logged in.
			isLogin=false;
		}
		
	}
	
	/**
	 * 单线程登陆，已有请求在进行时返回2
	 */
	private int loginChinaUnicom(){	
		// 1 means a login was started.
		int err=1;
		//此处做了限制，单线程登陆
		if(!isRunning){
			isRunning=true;
			WlanLogin wlanlogin=new WlanLogin(this);
			wlanlogin.doLogin(telNumber, passwd,city);			
		}else{
			err=2;
		}
		return err;
	}
	
	private void logoffChinaUnicom(){
		if(!isRunning){
			isRunning=true;
			// When this instance has no URL from a login, it falls back to the one setLoginMessage
			// saved under the logoffUrl key.
			if(logoffUrl==null){
				logoffUrl=DataProperties.getStringProperty("logoffUrl", null);
			}
			WlanLogoff wlanlogoff=new WlanLogoff(this);
			wlanlogoff.doLogoff(logoffUrl);
			
		}
	}
	
	
	@Override
	public void onDestroy() {
		unregisterReceiver(mWifiStateReceiver);
		logoffChinaUnicom();
		super.onDestroy();
	}
	@Override
	public void setLoginMessage(LoginBean logBean,int error) {
		// Cleared first so that a new request can start whatever the outcome.
		isRunning=false;
		Intent intent=new Intent();
		intent.setAction(LOGIN_STATE_CHANAGED);
		intent.putExtra("type", 1);
		if(error==0){
			String response=logBean.getResponseCode();
			// 200 and 72 count as logged in. Any other code wipes the stored credentials and turns
			// off automatic login, so the receiver broadcasts instead of logging in again.
			if((response.equals("200")||response.equals("72"))){
				isLogin=true;				
				WlanDBHelper dbHelper=new WlanDBHelper(this);
				WlanBean wlanbean=new WlanBean();
				wlanbean.setRequestType(1);
				wlanbean.setLoginUrl(logBean.getLoginUrl());
				wlanbean.setLogoffUrl(logBean.getLogoffUrl());
				logoffUrl=logBean.getLogoffUrl();
				DataProperties.setProperty("logoffUrl", logBean.getLogoffUrl());
				wlanbean.setMssageType(logBean.getMessageType());
				wlanbean.setUserIp(logBean.getUserIp());
				wlanbean.setRequestTime(logBean.getRequestTime());
				wlanbean.setResponseCode(logBean.getResponseCode());
				// The new id follows the row with the newest request_time. An empty table gives -1
				// + 1 = 0, and after 30 comes 31, which wraps to 1.
				int id=dbHelper.getLastWlanBeanId();
				id++;
				if(id>30){
					id=1;
				}
				wlanbean.setId(id);
				dbHelper.insert(wlanbean);
				
			}else{
				telNumber = null;
				passwd = null;
				city = null;
				isAuto=false;
			}
			intent.putExtra("response", response);
		}else if(error==2||error==3){
			isLogin=true;
		}else{
			isLogin=false;
		}
		MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
				+ "] 成功，发送广播通知");
		intent.putExtra("isLogin", isLogin);
		intent.putExtra("err", error);
		sendBroadcast(intent);	
		
	}
	@Override
	public void setLogoffMessage(LogoffBean logoff,int error) {		
		isRunning=false;
		Intent intent=new Intent();
		intent.setAction(LOGIN_STATE_CHANAGED);
		intent.putExtra("type",0);
		if(error==0){
			String response=logoff.getResponseCode();
			// Only response 150 counts as logged off and is recorded. Another code with error 0
			// leaves isLogin as it was and adds no response extra.
			if(response.equals("150")){				
				isLogin=false;
				WlanDBHelper dbHelper=new WlanDBHelper(this);
				WlanBean wlanbean=new WlanBean();
				wlanbean.setRequestType(0);
				wlanbean.setRequestTime(logoff.getRequestTime());
				wlanbean.setLogoffUrl(logoff.getLogoffUrl());
				wlanbean.setMssageType(logoff.getMessageType());
				wlanbean.setResponseCode(logoff.getResponseCode());
				wlanbean.setData(logoff.getDate());
				int id=dbHelper.getLastWlanBeanId();
				intent.putExtra("response", response);
				id++;
				if(id>30){
					id=1;
				}
				wlanbean.setId(id);
				dbHelper.insert(wlanbean);
			}
		}else{
			isLogin=false;
		}
		intent.putExtra("isLogin", isLogin);
		intent.putExtra("err", error);
		sendBroadcast(intent);
		if(logoff != null){
			MLog.writeFileToSD("JAR setLogoffMessage已发送广播"+logoff.toString());
		}
		
		
	}

}
