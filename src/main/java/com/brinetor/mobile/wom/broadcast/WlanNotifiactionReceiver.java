/*
 * Watches three Wi-Fi broadcasts. When the current connection is in the COMPLETED supplicant state
 * on the SSID "ChinaUnicom", it calls notificationExtend, which shows a connect notification only
 * if two stored preferences allow it. The three action checks are separate ifs, and nothing
 * records an earlier notification, so each matching broadcast for the same connection can show it
 * again.
 */
package com.brinetor.mobile.wom.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.utils.NotificationExtend;
import com.brinetor.mobile.wlan.utils.WifiAdmin;

/**
 * 这个广播里面，我们是用来监听用户是否已经完全连接上联通wifi热点的广播，
 * 现共设置三个处理一次连接上联通wifi热点有利于用户进行数据真实化。
 * 一：当前的wifi扫描系统完成广播
 * 二：当前的wifi强之间进行切换的广播。
 * 三：当前的wifi的打开和关闭状态
 * 
 */
public class WlanNotifiactionReceiver extends BroadcastReceiver {

    private static final String TAG = "WlanNotifiactionReceiver";

    /**
     * Reassigned on every onReceive, so it only holds the WifiAdmin built for the latest
     * broadcast.
     */
    private WifiAdmin wifiAdmin;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.e("wifiStateAction", action);
        // 获取当前的状态信息
        wifiAdmin = new WifiAdmin(context);
        // 说明当前是打开和关闭的过程中
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

            MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] ------当前触发了WIFI开关广播--状态是："
                    + wifiAdmin.getStateOfwifi());
            // 开始扫描
            wifiAdmin.startScan();
            // Only the enabled state is acted on; every other state ends at break after the scan
            // request above.
            switch (wifiAdmin.getStateOfwifi()) {
            case WifiManager.WIFI_STATE_ENABLED: // 这个是说当前已打开关闭的情况

                if (wifiAdmin.getConnecInfo() != null) {// 获取当前链接信息
                    String ssid = wifiAdmin.getConnecInfoName();
                    SupplicantState supState = wifiAdmin.getConnecInfo()
                            .getSupplicantState();
                    if (supState.equals(SupplicantState.COMPLETED)
                            && !StringUtils.isEmpty(ssid)
                            && ssid.equals("ChinaUnicom")) {
                        MLog.d(TAG,
                                "------当前触发了WIFI开关广播--状态是：已连接上联通热点触发wlanListener.connectedHotPost()------");
                        notificationExtend(context);
                    }
                }
                break;

            default:
                break;
            }
        }

        // 扫描到已经存在的热点后触发
        /**
         * 联通wifi热点进行切换过程中进行触发广播
         */

        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                && wifiAdmin.getConnecInfo() != null) {
            String ssid = wifiAdmin.getConnecInfoName();
            SupplicantState supState = wifiAdmin.getConnecInfo()
                    .getSupplicantState();
            // Here only a null SSID is rejected, while the other branches also reject an empty
            // one; an empty name fails the equals check either way.
            if (supState.equals(SupplicantState.COMPLETED) && ssid != null
                    && ssid.equals("ChinaUnicom")) {
                MLog.d(TAG,
                        "------当前触发了WIFI扫描广播---发现已连接上联通热点,触发wlanListener.connectedHotPost");
                // 触发刷新数据
                notificationExtend(context);
            }
        }

        // 链接多次回调的状态下
        if (intent.getAction().equals(
                WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            wifiAdmin.startScan();
            // The new state carried by the intent is only logged; the decision below uses the
            // supplicant state from the current connection info.
            SupplicantState state = intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

            MLog.e(TAG,
                    "-----当前触发了网络连接多次回调广播--当前状态是---" + state);
            if (wifiAdmin.getConnecInfo() != null) {// 获取当前链接信息
                String ssid = wifiAdmin.getConnecInfoName();
                SupplicantState supState = wifiAdmin.getConnecInfo()
                        .getSupplicantState();
                if (supState.equals(SupplicantState.COMPLETED)
                        && !StringUtils.isEmpty(ssid) && ssid.equals("ChinaUnicom")) {

                    Log.d(TAG,
                            "-----当前触发了网络连接多次回调广播--发现已连接上联通热点,触发wlanListener.connectedHotPost");
                    // 刷新界面
                    notificationExtend(context);
                }
            }

        }
    }

    private void  notificationExtend(Context context) {
        // If the keys were never stored, the defaults are 1 for wlanSettingsVal and 0 for
        // WlanState. That fails the check below, so nothing is shown until wlanSettingsVal is
        // saved as 2.
        int  loginSetPreferences= SharedPreferencesUtil.getInt(context,"wlanSettingsVal",1);
        int   wifiPaperBtnState= SharedPreferencesUtil.getInt(context,"WlanState",0);
        // Example: wlanSettingsVal 2 with WlanState 0 shows the notification, while WlanState 3
        // suppresses it even when the setting is 2.
        if(loginSetPreferences==2&&wifiPaperBtnState!=3){
            NotificationExtend notify=new NotificationExtend(context);
            notify.showConnectWlanNotification();
        }
    }

}
