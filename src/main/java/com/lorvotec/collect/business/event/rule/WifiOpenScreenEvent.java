/*
 * Drives the same screen flow under rule id 6. On screen on, it queues delayed messages for rules
 * 2 and 1, and the main-thread Handler passes their codes to the listener. On screen off, it
 * cancels them and stops GPS. bindEvent registers its own receiver, which onDestory later
 * unregisters, so the two calls must be paired.
 */
package com.lorvotec.collect.business.event.rule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.log.MLog;

/**
 * 开屏测试<br>
 *
 */

public class WifiOpenScreenEvent extends AbsEvent {

    private EventListener mEventListener;

    /**
     * msg.what carries the rule number (2 or 1) straight through as the event code. The listener
     * is checked again because the message may arrive seconds after it was scheduled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mEventListener != null) {

                MLog.d("触发测试场景:"+((msg.what == 2)?"WIFI应用层开屏测试":"WIFI无限层开屏测试"));

                mEventListener.onRuleEvent(WifiOpenScreenEvent.this,msg.what);
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onEvent(intent.getAction());

        }
    };

    @Override
    public int getRuleId(){
        return 6;
    }

    @Override
    public void bindEvent(EventListener eventListener) {
        mEventListener = eventListener;

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        EventController.getContext().registerReceiver(mBroadcastReceiver, mIntentFilter);

        MLog.d("WIFI开屏测试事件绑定");
    }

    @Override
    public void onEvented(Rule rule, Record record) {

    }
    @Override
    public void onDestory() {
        EventController.getContext().unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    public void onEvent(String action) {
        if (mEventListener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)||Intent.ACTION_SCREEN_OFF.equals(action)) {

            if(EventController.canCollect()){
                // Anything other than screen on falls to the else branch, which here can only be
                // screen off because of the check above.
                if(action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)){

                    Rule mRuleTraffic =  getRule(2);
                    Rule mRuleWireless =  getRule(1);

                    if(mRuleTraffic !=null){

                        MLog.d("WIFI延迟"+mRuleTraffic.screenOnTime+"秒后开始判断应用层测试");
                        // The delay in milliseconds comes from screenOnTime seconds, so 10 gives
                        // 10000 ms, and zero or a negative value fires with no delay.
                        mHandler.sendEmptyMessageDelayed(2,mRuleTraffic.screenOnTime >0? mRuleTraffic.screenOnTime * 1000:0);
                    }

                    if(mRuleWireless !=null){
                        MLog.d("WIFI延迟"+mRuleWireless.screenOnTime+"秒后开始判断无线层测试");
                        mHandler.sendEmptyMessageDelayed(1,mRuleWireless.screenOnTime >0? mRuleWireless.screenOnTime * 1000:0);
                    }
                }else{
                    // Messages are removed before GPS is stopped, so a screen off during the delay
                    // means neither test starts.
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(1);
                    EventController.stopGps();
                    MLog.d("触发测试场景:WIFI关闭屏幕 ");
                }
            }
        }
    }
}
