/*
 * Starts the floating ball service through the application singleton on any broadcast it receives;
 * the intent's action is never checked.
 */
package com.brinetor.mobile.wom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.utils.MLog;

public class BootBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.d("dddd", "悬浮框自启动");
        
        WomApplication.getInstance().startFloatBallService();
    }

}
