/*
 * Sends one heartbeat per service creation and then stops itself. onCreate reads preferences into
 * fields. A background thread then moves pending menu records from the database into file storage
 * and builds a WLAN status record. It posts both with device data, clearing stored data only when
 * the server reports success. ic, im, iso, identifier and installApp are set on the main thread
 * before the thread starts. isFirstInstall is set inside report and read afterwards on the same
 * thread to decide how to reset identifier on failure.
 */
package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.hb.WifiDataBean;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.hb.HbFileStorage;
import com.brinetor.mobile.wom.hb.HbLog;
import com.brinetor.mobile.wom.hb.HbUnit;
import com.brinetor.mobile.wom.hb.WlanFileStorage;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HeartbeatReportedService extends Service {

	private static final String TAG = "HeartbeatReportedService";
	private String isFirstInstall;
	private int ic;
	private int im;
	private int iso;
	private Context context;
	private String installApp;
	private String identifier;
	private String phoneNum;
	private boolean isAcceptPush;
	private boolean isAcceptWarning;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		MLog.d(TAG, "心跳上报服务已开启...");
		// The upload is started from onCreate, so it runs only when the service is created. A
		// startService call while it is already running only reaches onStartCommand, which starts
		// nothing new.
		this.uploadHeart();
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MLog.d(TAG, "心跳上报服务已关闭...");
	}
	
	/**
	 * 向服务器  封装数据
	 */
	private void uploadHeart() {
		context = this;
		identifier = StringUtils.getIdentifier(context);
		installApp = GetSystemInfo.getInstallAppsList(context);
		phoneNum = SharedPreferencesUtil.getString(context, "username", "");// 手机号码，为空时为匿名登陆
		isAcceptPush = SharedPreferencesUtil.getBoolean(context, "acceptPush",
				true);
		isAcceptWarning = SharedPreferencesUtil.getBoolean(context, "acceptWarning",
				true);
		MLog.d(TAG, "phoneNum=" + phoneNum + ",isAcceptePush=" + isAcceptPush);
		// im and iso both follow acceptPush: 1 when push is accepted, otherwise 0. ic is 1 only
		// when warnings are accepted and a phone number is stored. For example, acceptWarning true
		// with an empty username gives 0.
		if (isAcceptPush) {
			im = 1;
			iso = 1;
		} else {
			im = 0;
			iso = 0;
		}
		if (isAcceptWarning && !"".equals(phoneNum)) {
			ic = 1;
		} else {
			ic = 0;
		}
		//开始发送上报服务器
		this.doHttp();
		MLog.d(TAG, "开始查询心跳数据库...");
	}
	
	private void doHttp() {
		new Thread() {
			public void run() {
				HbFileStorage hbFileStorage = new HbFileStorage(context);
				WlanFileStorage wlanFileStorage = new WlanFileStorage(context);

				addNewHbStr(hbFileStorage);
				addNewWlanString(wlanFileStorage);

				String hbStr = hbFileStorage.getHb();
				String wlanStr = wlanFileStorage.getWlanStr();

				MLog.d(TAG, "操作菜单心跳数据-->" + hbStr);
				MLog.d(TAG, "wlan心跳数据-->" + wlanStr);

				// Stored data is cleared only after a successful report, so a failed report keeps
				// it for the next heartbeat. After success, identifier becomes "N", so later
				// reports send an empty identifier.
				boolean isOk = report(hbStr, wlanStr);
				if (isOk) {
					MLog.d(TAG, "上报成功");
					hbFileStorage.clear();
					wlanFileStorage.clear();
					SharedPreferencesUtil.putString(context, "identifier", "N");
                    SharedPreferencesUtil.putBoolean(context, "heartBeat", true);
				} else {
					MLog.d(TAG, "上报失败");
					// On a failed first-install report, identifier is reset to empty so the next
					// heartbeat sends the identifier again.
					if (TextUtils.isEmpty(isFirstInstall)) {
						SharedPreferencesUtil.putString(context, "identifier",
								"");
					}
					SharedPreferencesUtil.putBoolean(context, "heartBeat", false);
				}

				Intent intent = new Intent(context, HeartbeatReportedService.class);
				// The service stops itself from the worker thread once reporting finishes, whether
				// it succeeded or failed.
				stopService(intent);
			}
		}.start();
	}

	private void addNewHbStr(HbFileStorage hbFileStorage) {
		HbDataBaseHelper dao = null;
		try {
			dao = HbDataBaseHelper.getHelper(context);
			List<HbUnit> hbUnits = dao.queryAllHbUnit();

			HbLog hbLog = new HbLog(hbUnits);
			String hbString = hbLog.getLogString();

			hbFileStorage.setHb(hbString);

			// Database rows are cleared only after their string has been handed to file storage;
			// an exception before that leaves them for next time. dao is closed outside the try,
			// so it is also closed when the query fails.
			dao.clearHbUnit();
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		if (dao != null) {
			dao.close();
		}
	}

	private void addNewWlanString(WlanFileStorage wlanFileStorage) {
        WifiDataBean wifiDataBean = getWifiDataBean();
        StringBuilder wlanStr = new StringBuilder();
        // Produces eight comma-separated fields ending in a semicolon. For an offline state this
        // gives "1,,0,<mac>,<os>,<model>,<number>,<end>;" with an empty login time.
        wlanStr.append(wifiDataBean.getLoginType()).append(",")
                .append(wifiDataBean.getLoginTime()).append(",")
                .append(wifiDataBean.getLoginState()).append(",")
                .append(wifiDataBean.getMacAddr()).append(",")
                .append(wifiDataBean.getOsVer()).append(",")
                .append(wifiDataBean.getMobileModel()).append(",")
                .append(wifiDataBean.getPhoneNum()).append(",")
                .append(wifiDataBean.getOverTime())
                .append(";");
        wlanFileStorage.setWlanStr(wlanStr.toString());
	}

    private WifiDataBean getWifiDataBean() {
        WifiDataBean wifiDataBean = new WifiDataBean();
        wifiDataBean.setLoginType(String.valueOf(SharedPreferencesUtil.getInt(context,
                "wlanSettingsVal", 1)));
        long wlanConnStartTime = SharedPreferencesUtil
                .getLong(context, "wlanConnStartTime", 0L);
        // A zero start time means no connection was recorded; the end time is formatted without
        // this check.
        if (wlanConnStartTime != 0) {
            wifiDataBean.setLoginTime(StringUtils.convertDate(wlanConnStartTime,
                    "yyyyMMddHHmmss"));
            // 1 表示在线
            wifiDataBean.setLoginState(String.valueOf(1));
        } else {
            wifiDataBean.setLoginTime("");
            // 0 表示离线
            wifiDataBean.setLoginState(String.valueOf(0));
        }
        wifiDataBean.setMacAddr(StringUtils.getLocalMacAddress(context));
        wifiDataBean.setOsVer(Build.VERSION.RELEASE);
        wifiDataBean.setMobileModel(Build.MODEL);
        wifiDataBean.setPhoneNum(SharedPreferencesUtil
                .getString(context, "username", ""));
        wifiDataBean.setOverTime(StringUtils.convertDate(SharedPreferencesUtil
                .getLong(context, "wlanConnEndTime", 0L), "yyyyMMddHHmmss"));
        return wifiDataBean;
    }

    /**
	 * 客户端上报心跳
	 */
	public boolean report(String infoString, String wlanStr) {
		// Any failure gives false. A thrown exception, a null response or a missing success key
		// all end in the outer catch.
		boolean isRetOk = false;
		try {
			String mod = Build.MODEL; 				//客户手机型号
			String ver = android.os.Build.VERSION.RELEASE; 	//客户手机系统版本
			String time = now4Timestamp("yyyyMMddHHmmss", null);
			phoneNum = SharedPreferencesUtil.getString(context, "username", "");// 手机号码，为空时为匿名登陆
			MLog.d(TAG, "phoneNum:" + phoneNum);
			isFirstInstall = SharedPreferencesUtil.getString(context, "identifier",
					"");
			JSONObject jsonObject = null;
			
			// The identifier is sent only while the identifier preference is empty, that is,
			// before the first successful report. After that an empty string takes its place.
			if (TextUtils.isEmpty(isFirstInstall)) {
				long runTime = StringUtils.getRunningServicesInfo(context);

                jsonObject = HttpConnectedTools.heartbeatReported(context,
						phoneNum, ic, im, iso, ver, mod, time, "", infoString,
						identifier, installApp, runTime, StringUtils.getWomVersion(context), wlanStr);
				MLog.d(TAG, "下载渠道 第一次安装 : " + identifier);
			} else {
				long runTime = StringUtils.getRunningServicesInfo(context);
				MLog.d(TAG, "runTime:" + runTime);

                jsonObject = HttpConnectedTools.heartbeatReported(context,
						phoneNum, ic, im, iso, ver, mod, time, "", infoString,
						"", installApp, runTime, StringUtils.getWomVersion(context), wlanStr);
				MLog.d(TAG, "下载渠道 不需上传 : " + identifier);
			}
			isRetOk = jsonObject.getBoolean("success");
			jsonObject.optString("msg");
			String money = jsonObject.optString("hc");
			jsonObject.optString("hso");
			jsonObject.optString("hm");
			try {
				// A non-numeric hc value is only logged; it doesn't change the returned result.
				Float.parseFloat(money);
			} catch (NumberFormatException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e, context);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return isRetOk;
	}
	
	/**
	 * 返回此刻时间。
	 * @param pattern   如yyyy-MM-dd HH:mm:ss.SSS
	 * @param timeStamp 时间戳，为空时取当前时间
	 */
	public static String now4Timestamp(String pattern, Timestamp timeStamp) {
		String strDateTime = "";
		// An empty pattern falls back to yyyy-MM-dd HH:mm:ss, and a null timestamp means the
		// current time. report passes yyyyMMddHHmmss, which yields 14 digits.
		pattern = ("".equals(pattern)) ? "yyyy-MM-dd HH:mm:ss": pattern;
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		strDateTime = formatter.format(null == timeStamp ? new Date(System.currentTimeMillis()): timeStamp);
		return strDateTime;
	}

}
