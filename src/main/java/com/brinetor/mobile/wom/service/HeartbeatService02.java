package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.bean.comm.HbRequestBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

/**
 * 心跳上报(/unify/login_addHeartInfo.cst)：上报一次手机与网络状态后结束
 */
public class HeartbeatService02 extends Service {
    private static final String TAG = HeartbeatService02.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        report();
        return START_NOT_STICKY;
    }

    private void report() {
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(this);
        HbRequestBean bean = new HbRequestBean();
        bean.num = user.getPhoneNumber();
        bean.mod = Build.MODEL;
        bean.time = StringUtils.timeMillisToString(0, "yyyyMMddHHmmss");
        if (user.getToken() != null) {
            bean.token = user.getToken();
        }
        bean.osv = "android " + Build.VERSION.RELEASE;
        bean.ss = String.valueOf(getNetState());
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        bean.opm = tm == null ? "" : tm.getNetworkOperatorName();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info != null) {
            bean.wlan = info.getMacAddress();
            bean.ma = info.getBSSID();
            bean.ssid = info.getSSID();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        bean.ir = pm != null && pm.isInteractive() ? 0 : 1;
        bean.ua = System.getProperty("http.agent");
        bean.bo = "0";
        bean.op = "hb";
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int id) {
                MLog.d(TAG, "heartbeat:" + new BaseResponseBean(response).isSuccess());
                stopSelf();
            }

            @Override
            public void onErrorResponse(VolleyError erro, int id) {
                MLog.e(TAG, "heartbeat:" + erro);
                stopSelf();
            }
        });
    }

    /**
     * 0:无网络连接; 1:数据网络; 2:WIFI
     */
    private int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}
