package com.lorvotec.collect.business.event.simple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.entity.Battery;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.log.MLog;

/**
 * 电量监听，没有自定义规则
 */
public class BatteryEvent extends AbsEvent {

    private EventListener mEventListener;
    private Battery mBattery = new Battery();

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mBattery = new Battery();
            mBattery.helath = intent.getIntExtra("health",
                    BatteryManager.BATTERY_HEALTH_UNKNOWN);
            mBattery.level = intent.getIntExtra("level", 0);
            mBattery.scale = intent.getIntExtra("scale", 100);
            mBattery.status = intent.getIntExtra("status",
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            mBattery.plugged = intent.getIntExtra("plugged", 0);
            onEvent(intent.getAction());
        }
    };

    public Battery getBattery() {
        return mBattery;
    }

    @Override
    public void bindEvent(EventListener listener) {
        this.mEventListener = listener;
        MLog.d("电量监听注册成功!");
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        EventController.getContext().registerReceiver(mBroadcastReceiver,
                mIntentFilter);
    }

    @Override
    public void onDestory() {
        EventController.getContext().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onEvent(String action) {
        if (mEventListener != null) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                mEventListener.onNoRuleEvent(action);
            }
        }
    }

    @Override
    public int getRuleId() {
        return 0;
    }

    @Override
    public void onEvented(Rule rule, Record record) {
        // 不做任何处理
    }

}
