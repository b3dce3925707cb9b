/*
 * Turns screen on and off broadcasts into delayed rule events. On screen on, onEvent looks up
 * rules 2 and 1 and queues one main-thread Handler message for each, using the rule number as the
 * message code, and the Handler hands that code to the listener. On screen off, queued messages
 * are dropped and GPS is stopped, so a test fires only if the screen stays on for the rule's
 * delay. bindEvent must run before onDestory, since it registers the receiver that onDestory
 * unregisters.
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

public class OpenScreenEvent extends AbsEvent {

	private EventListener mEventListener;

    /**
     * Checks the listener again because a delayed message can run well after it was queued, and
     * passes msg.what (2 or 1) on as the event code.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mEventListener != null) {

                MLog.d("触发测试场景:"+((msg.what == 2)?"应用层开屏测试":"无限层开屏测试"));

                mEventListener.onRuleEvent(OpenScreenEvent.this,msg.what);
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
            // Only the two screen actions arrive here, because of the filter set up in bindEvent.
            onEvent(intent.getAction());

		}
	};


    @Override
    public int getRuleId(){
        return 3;
    }

    @Override
    public void bindEvent(EventListener eventListener) {
		mEventListener = eventListener;

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        EventController.getContext().registerReceiver(mBroadcastReceiver, mIntentFilter);

        MLog.d("开屏测试事件绑定");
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
                if(Intent.ACTION_SCREEN_ON.equals(action)){

                    Rule mRuleTraffic =  getRule(2);
                    Rule mRuleWireless =  getRule(1);
                    if(mRuleTraffic !=null){

                        MLog.d("延迟"+mRuleTraffic.screenOnTime+"秒后开始判断应用层测试");
                        // screenOnTime is in seconds, so a value of 5 gives a 5000 ms delay, while
                        // zero or a negative value sends the message at once.
                        mHandler.sendEmptyMessageDelayed(2,mRuleTraffic.screenOnTime >0? mRuleTraffic.screenOnTime * 1000:0);
                    }

                    if(mRuleWireless !=null){
                        MLog.d("延迟"+mRuleWireless.screenOnTime+"秒后开始判断无线层测试");
                        mHandler.sendEmptyMessageDelayed(1,mRuleWireless.screenOnTime >0? mRuleWireless.screenOnTime * 1000:0);
                    }
                }else{
                    EventController.stopGps();
                    // Removing both codes cancels any test still waiting: screen on at 0 s with a
                    // 5 s delay and off at 3 s means no event is raised.
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(1);

                    MLog.d("触发测试场景:关闭屏幕");
                }
            }
        } 
    }
}
