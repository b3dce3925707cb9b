/*
 * Runs a bound Android service that watches Wi-Fi broadcasts and drives hotspot login and logout.
 * onCreate registers the inner WlanReceiver for platform Wi-Fi actions and two app-defined
 * actions, and onDestroy unregisters it. The receiver turns each broadcast into calls on the
 * application's shared wlanListener. It calls connectedHotPost when a connection is COMPLETED on
 * an SSID that ConfigurationConstants accepts, disconnectionHotPost when Wi-Fi is off or network
 * info is absent, and passes on login or logout results from LOGIN_STATE_CHANAGED. Clients reach
 * loginControl through the IWlanUtilService binder; it checks the account, calls iWlanservice on a
 * new thread and reports back through wlanListener.
 */
package com.brinetor.mobile.wom.wifi;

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

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wlanhelper.utils.ConfigurationConstants;
import com.brinetor.mobile.wom.MobileWorkeeperApplication;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class WlanUtilService extends Service {
    private static final String TAG = "WlanUtilService";
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the service.
     */
    private WlanReceiver wlanReceiver;
    /**
     * Application object set in onCreate; every callback reads wlanListener and iWlanservice from
     * it at call time and skips the listener call when wlanListener is null.
     */
    private MobileWorkeeperApplication app;

    public class WlanReceiver extends BroadcastReceiver {
        private static final String TAG = "WlanStatusReceiver";
        /**
         * Rebuilt from the incoming Context on every broadcast, so no WifiAdmin state is carried
         * between broadcasts.
         */
        private WifiAdmin wifiAdmin;
        /**
         * Holds only the latest scan results; it is overwritten on each scan broadcast that
         * arrives with no connection info.
         */
        private List<ScanResult> scanResultList;


        /**
         * An intent carries one action, so at most one of the action branches below does work per
         * broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("wifiStateAction", intent.getAction());
            wifiAdmin = new WifiAdmin(context);
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                //开关广播
                MLog.d(TAG, "------当前触发了WIFI开关广播--状态是：" + wifiAdmin.getStateOfwifi());
                // Requests a fresh scan on every Wi-Fi switch change; its results arrive as
                // SCAN_RESULTS_AVAILABLE_ACTION and run the hotspot checks again.
                wifiAdmin.startScan();
                switch (wifiAdmin.getStateOfwifi()) {
                    // Disabled, disabling and enabling all mean no usable connection, so each of
                    // the three reports disconnectionHotPost.
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (app.wlanListener != null) {
                            app.wlanListener
                                    .disconnectionHotPost();
                        }
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        if (app.wlanListener != null) {
                            app.wlanListener
                                    .disconnectionHotPost();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        if (app.wlanListener != null) {
                            app.wlanListener
                                    .disconnectionHotPost();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (wifiAdmin.getConnecInfo() != null) {
                            String SSID = wifiAdmin.getConnecInfo().getSSID();
                            SupplicantState supplicantState = wifiAdmin.getConnecInfo()
                                    .getSupplicantState();
                            // All three must hold: the supplicant reached COMPLETED, the SSID is
                            // non-empty and ConfigurationConstants accepts it; otherwise no
                            // callback fires.
                            if (supplicantState.equals(SupplicantState.COMPLETED)
                                    && !StringUtils.isEmpty(SSID)
                                    && ConfigurationConstants.isChinaUnicom(SSID)) {
                                MLog.d(TAG,
                                        "------当前触发了WIFI开关广播--状态是：已连接上联通热点触发wlanListener.connectedHotPost()------");
                                if (app.wlanListener != null) {
                                    app.wlanListener.connectedHotPost();
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                MLog.d(TAG, "------当前触发了WIFI扫描广播------");
                // With no connection info, the scan results are searched for an accepted SSID and
                // a connection is attempted; with connection info, only the connected check runs.
                if (wifiAdmin.getConnecInfo() == null) {
                    scanResultList = wifiAdmin.getScanResult();
                    if (scanResultList != null) {
                        for (ScanResult result : scanResultList) {
                            if (ConfigurationConstants.isChinaUnicom(result.SSID)) {
                                MLog.d(
                                        TAG,
                                        "------当前触发了WIFI扫描广播-->扫描结果不为空，并且没连接上任何wifi，发现有联通热点，尝试连接中。。。");
                                // The loop does not stop after a match, so with two accepted
                                // results connectWifiHot runs twice.
                                wifiAdmin.connectWifiHot();
                            }
                        }
                    }
                } else {
                    String SSID = wifiAdmin.getConnecInfo().getSSID();
                    SupplicantState supplicantState = wifiAdmin.getConnecInfo()
                            .getSupplicantState();
                    // Same connected test as in the switch branch, except that the SSID only has
                    // to be non-null here.
                    if (supplicantState.equals(SupplicantState.COMPLETED) && SSID != null
                            && ConfigurationConstants.isChinaUnicom(SSID)) {
                        MLog.d(TAG,
                                "------当前触发了WIFI扫描广播---发现已连接上联通热点,触发wlanListener.connectedHotPost");
                        if (app.wlanListener != null) {
                            app.wlanListener.connectedHotPost();
                        }

                    }
                }
            }
            if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // Every supplicant step also starts a scan, so the scan branch re-checks the
                // hotspot after each step.
                wifiAdmin.startScan();
                // The new state from the extra is only logged; the decision below uses WifiAdmin's
                // connection info instead.
                SupplicantState supplicantState = intent
                        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                MLog.e("WlanStatusReceiver", "-----当前触发了网络连接多次回调广播--当前状态是---"
                        + supplicantState);
                if (wifiAdmin.getConnecInfo() != null) {

                    String SSID = wifiAdmin.getConnecInfo().getSSID();
                    SupplicantState supplicantState1 = wifiAdmin.getConnecInfo()
                            .getSupplicantState();

                    if (supplicantState1.equals(SupplicantState.COMPLETED)
                            && !StringUtils.isEmpty(SSID)
                            && ConfigurationConstants.isChinaUnicom(SSID)) {
                        Log.d(TAG,
                                "-----当前触发了网络连接多次回调广播--发现已连接上联通热点,触发wlanListener.connectedHotPost");
                        if (app.wlanListener != null) {
                            app.wlanListener.connectedHotPost();
                        }
                    }
                }
            }
            // Unlike the other branches, this one reads the WifiInfo carried in the intent extra
            // rather than asking WifiAdmin.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                wifiAdmin.startScan();
                Log.d(TAG, "-----网络转换(network)的广播----");
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                if (wifiInfo != null) {
                    String SSID = wifiInfo.getSSID();
                    SupplicantState supplicantState = wifiInfo.getSupplicantState();
                    if (supplicantState == SupplicantState.COMPLETED
                            && !StringUtils.isEmpty(SSID)
                            && ConfigurationConstants.isChinaUnicom(SSID)) {
                        Log.d(TAG,
                                "-----网络转换(network)的广播--当前已连接上联通热点触发wlanListener.connectedHotPost()-");
                        if (app.wlanListener != null) {
                            app.wlanListener.connectedHotPost();
                        }
                    }
                } else {
                    // A missing EXTRA_WIFI_INFO extra is taken as a disconnect and reported
                    // through disconnectionHotPost.
                    Log.d(TAG,
                            "-----网络转换(network)的广播--当前已断开联通热点触发wlanListener.disconnectionHotPost();");
                    if (app.wlanListener != null) {
                        app.wlanListener.disconnectionHotPost();
                    }
                }
            }
            // App-defined action; only a scan is requested, which lets the scan branch run the
            // hotspot checks again.
            if (intent.getAction().equals("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP")) {
                MLog.d(TAG, "连接上了热点，但是没有登陆,提醒用户点击登陆，在没有选择自动登陆时，才会回调");
                wifiAdmin.startScan();
            } else if (intent.getAction().equals("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED")) {
                // Copies the four extras into a WlanResponseBean; absent extras default to -1 for
                // err and type, null for response and false for isLogin.
                WlanResponseBean bean = new WlanResponseBean();
                int err = intent.getIntExtra("err", -1);
                int type = intent.getIntExtra("type", -1);
                String response = intent.getStringExtra("response");
                boolean islogin = intent.getBooleanExtra("isLogin", false);
                bean.setErr(err);
                bean.setLogined(islogin);
                bean.setResponse(response);
                bean.setType(type);
                // type picks the callback: 1 goes to loginResponse and 0 to loginOutResponse; any
                // other value, including the default -1, reaches no listener.
                if (type == 1) {
                    if (app.wlanListener != null)
                        app.wlanListener.loginResponse(bean);
                }
                if (type == 0) {
                    if (app.wlanListener != null)
                        app.wlanListener.loginOutResponse(bean);
                }
            }
        }

    }

    /**
     * Every bind returns the same serviceBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MobileWorkeeperApplication) getApplication();
        wlanReceiver = new WlanReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Priority 19999 places this receiver among receivers of ordered broadcasts for these
        // actions; the receiver never aborts or alters a broadcast.
        intentFilter.setPriority(19999);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // 连接上热点但是没有登陆,提醒用户点击登陆
        intentFilter
                .addAction("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP");
        // 登陆状态改变
        intentFilter
                .addAction("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED");
        // Registration is dynamic, so broadcasts reach the receiver only between onCreate and
        // onDestroy.
        registerReceiver(wlanReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(wlanReceiver);

    }

    /**
     * Request codes for loginControl; each is also put in Message.what so the listener can tell
     * which request finished.
     */
    public static final int LOGIN_WLAN = 0xff;
    public static final int LOGINOUT_WLAN = 0x100;

    /**
     * Binder entry point: the call arrives on a binder thread and is forwarded to loginControl,
     * which returns at once after starting a worker thread.
     */
    public IWlanUtilService.Stub serviceBinder = new IWlanUtilService.Stub() {
        @Override
        public void loginControl(int msg) throws RemoteException {
            WlanUtilService.this.loginControl(msg);
        }
    };

    /**
     * Returns true only when the reply has success true; in that case its pwd field is saved under
     * wlanPwd for loginControl to read.
     */
    private boolean isOpenWlanBusiness() {
        // The stored username is sent as the phone number for this check.
        String phoneNumber = SharedPreferencesUtil.getString(this,
                "username", "");
        JSONObject object = null;
        try {
            object = HttpConnectedTools.isOpenUpWlanBussiness(this,
                    phoneNumber);
            boolean success = object.getBoolean("success");
            if (success) {
                String wlanPwd = object.getString("pwd");
                SharedPreferencesUtil.putString(this, "wlanPwd",
                        wlanPwd);
                MLog.d(TAG, "WLAN密码已获取");
                return true;
            } else {
                // On failure the pwd field is routed: -3 is reported as notOpenWlanbusiness and
                // any other value as onExcption.
                if ("-3".equals(object.getString("pwd"))) {
                    if (app.wlanListener != null)
                        app.wlanListener.notOpenWlanbusiness();
                } else {
                    if (app.wlanListener != null)
                        app.wlanListener.onExcption();
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as a missing JSON field, is reported as onExcption and counts as
            // not open.
            if (app.wlanListener != null)
                app.wlanListener.onExcption();
            MLog.d(TAG, e.getLocalizedMessage());
            return false;
        }

    }

    public void loginControl(final int msg) {
        // Each call starts its own thread, so the check and the iWlanservice calls never run on
        // the caller's thread.
        new Thread(new Runnable() {
            public void run() {
                // If the check fails, nothing more is reported beyond the callbacks
                // isOpenWlanBusiness already made.
                if (isOpenWlanBusiness()) {
                    // 获取号码
                    String phoneNumber = SharedPreferencesUtil.getString(
                            WlanUtilService.this, "username", "");
                    // 获取密码
                    String wlanPwd = SharedPreferencesUtil.getString(WlanUtilService.this,
                            "wlanPwd", "");
                    // Stays -3 unless doLogin runs; for example LOGINOUT_WLAN sends a Message with
                    // arg1 -3 and what 0x100, while LOGIN_WLAN puts doLogin's result in arg1.
                    int status = -3;
                    try {
                        // Without a phone number, a stored password or a bound iWlanservice, no
                        // call is made and no Message is sent.
                        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(wlanPwd) && app.iWlanservice != null) {
                            if (msg == LOGIN_WLAN) {
                                status = app.iWlanservice.doLogin(phoneNumber, wlanPwd,
                                        "cq",
                                        0);

                            }
                            // A msg that matches neither code still reaches the Message below,
                            // with arg1 -3.
                            if (msg == LOGINOUT_WLAN) {
                                app.iWlanservice.doLogOff();
                            }
                            Message message = new Message();
                            message.arg1 = status;
                            message.what = msg;
                            if (app.wlanListener != null)
                                app.wlanListener.loginOrLoginOutMsg(message);
                        }
                    } catch (Exception e) {
                        // Exceptions from iWlanservice or the listener are only printed, and no
                        // callback is sent.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }


}
