/*
 * Raises an event with code 3 when Wi-Fi becomes connected. The receiver passes on only broadcasts
 * in the CONNECTED state that arrive outside a short window after bindEvent. onEvent then checks
 * again through MobileUtil that a network and Wi-Fi are connected and that collection is allowed
 * before it calls the listener.
 */
package com.lorvotec.collect.business.event.rule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.util.MobileUtil;

/**
 * WIFI连接测试事件
 *
 */

public class WifiConnectionEvent extends AbsEvent {

    private EventListener mEventListener;
    /**
     * Seconds since the epoch when the receiver was registered, compared against the arrival time
     * of each broadcast.
     */
    private long mRegisterTime;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // Whole seconds to match mRegisterTime: registered at 100, a broadcast at 103 differs
            // by 3, which is not above 3, so it is dropped, while one at 104 passes.
            long mCurrentTime = System.currentTimeMillis() / 1000;

            boolean mIsConnected = info.getState().equals(NetworkInfo.State.CONNECTED);
            // ignore broadcasts arriving within 3 seconds of registration
            boolean mIsAbs = Math.abs(mCurrentTime - mRegisterTime) > 3;

            if (mIsConnected && mIsAbs) {
                onEvent(intent.getAction());
            }
        }
    };

    @Override
    public int getRuleId() {
        return 5;
    }


    @Override
    public void onEvent(String action) {
        if (mEventListener == null) {
            return;
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

            // The broadcast alone is not enough. Both MobileUtil checks must agree that a
            // connection exists and that it is Wi-Fi.
            if(MobileUtil.checkNetworkIsConnect(EventController.getContext()) &&
                    MobileUtil.isWifiConnected(EventController.getContext())){

                if(EventController.canCollect()){
                    MLog.d("触发测试场景:WIFi连接 [" + action + "]");

                    mEventListener.onRuleEvent(this,3);

                }
            }
        }
    }
    @Override
    public void onDestory() {
        if (mBroadcastReceiver != null) {
            EventController.getContext().unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void bindEvent(EventListener listener) {
		mEventListener = listener;
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        EventController.getContext().registerReceiver(mBroadcastReceiver, mIntentFilter);

        // Taken after registerReceiver. The network-state broadcast is sticky, so the current
        // state is delivered right after registering, and the 3-second window keeps that from
        // counting as a new connection.
        mRegisterTime = System.currentTimeMillis() / 1000;

        MLog.d("WIFI连接测试事件绑定");
    }

    @Override
    public void onEvented(Rule rule, Record record) {

    }
}
