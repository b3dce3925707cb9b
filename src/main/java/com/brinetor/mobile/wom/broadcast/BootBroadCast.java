/*
 * Starts the floating ball service through the application singleton. onReceive does not check the
 * intent's action, so any broadcast delivered to this receiver has the same effect.
 */
package com.brinetor.mobile.wom.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.WomApplication;

/**
 * =========================================================
 * 1.功能：监听开机启动，并执行悬浮框开机启动
 * =========================================================
 */
public class BootBroadCast extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.d("dddd", "悬浮框自启动");
        WomApplication.getInstance().startFloatBallService();
    }
}
