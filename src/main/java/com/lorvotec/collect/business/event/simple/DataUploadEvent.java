package com.lorvotec.collect.business.event.simple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lorvotec.collect.business.action.MinaUtil;
import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.util.MobileUtil;

public class DataUploadEvent extends AbsEvent {

    private static final int TIME_OUT = 10000;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void bindEvent(EventListener listener) {

        MLog.d("数据补报事件绑定");

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // 创建补报检查任务, 亮屏或网络变化时延迟执行
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                MinaUtil.deleteData();
                if (MobileUtil.checkNetworkIsConnect(EventController
                        .getContext())) {
                    MLog.d("触发数据补报监听");
                    MinaUtil.uploadLocalRecord();
                    MinaUtil.uploadTraffic();
                }
            }
        };

        // 广播接收器
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null
                        && (intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent
                                .getAction().equals(
                                        ConnectivityManager.CONNECTIVITY_ACTION))) {

                    EventController.getHandler().removeCallbacks(mRunnable);
                    EventController.getHandler().postDelayed(mRunnable,
                            TIME_OUT);
                }
            }
        };

        EventController.getContext().registerReceiver(mBroadcastReceiver,
                mIntentFilter);
    }

    @Override
    public void onEvent(String action) {
        // 不作对定时器的操作
    }

    @Override
    public void onDestory() {
        if (mBroadcastReceiver != null) {
            EventController.getContext()
                    .unregisterReceiver(mBroadcastReceiver);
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
