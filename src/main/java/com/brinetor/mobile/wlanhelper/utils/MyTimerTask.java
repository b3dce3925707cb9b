/*
 * Counts ticks and posts each count to a Handler as a message with what = 6 and the count in arg1,
 * wrapping back to zero after one day of ticks.
 */
package com.brinetor.mobile.wlanhelper.utils;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class MyTimerTask extends TimerTask {

    private int time;
    private Handler handler;

    public MyTimerTask(int time, Handler handler) {
        super();
        this.time = time;
        this.handler = handler;
    }

    @Override
    public void run() {

        // 60*60*24 = 86400. The run that reaches this value sends nothing and resets time to 0, so
        // the next run reports 0.
        if (time < 60 * 60 * 24) {
            Message msg = new Message();
            msg.what = 6;
            msg.arg1 = time;
            handler.sendMessage(msg);
            time++;
        } else {
            time = 0;
        }

    }

}
