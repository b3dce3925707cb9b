/*
 * Starts HeartbeatService02 only when the time since the stored last start exceeds a randomised
 * interval, and saves the new start time to shared preferences before starting it.
 */
package com.brinetor.mobile.wom.hb;

import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.service.HeartbeatService02;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;

import java.util.Random;

public class HeartBeatUtil {
    private final static String TAG = HeartBeatUtil.class.getSimpleName();

    public static void startCollectData(Context ctx) {
        long lastTime = SharedPreferencesUtil.getLong(ctx, "new_heart_beart_time", 0);
        // A stored time at or after now is reset to 0, so the service starts now instead of
        // waiting for the clock to pass that time.
        if (lastTime >= System.currentTimeMillis()) {
            lastTime = 0;
        }
        MLog.d(TAG, "heart_beat:now=" + System.currentTimeMillis() + ",lastTime=" + lastTime + ",now-lastTime=" + (System.currentTimeMillis() - lastTime));
        Random r = new Random();
        // 基础间隔加上 1~5 个随机单位
        long interval = Configs.HEARTBEAT_ALARM_INTERVAL_MILLIS;
        // nextInt(5) returns 0 to 4, so 1 to 5 units are added; a draw of 2 adds 3 units.
        interval += (r.nextInt(5) + 1) * Configs.HEARTBEAT_UNIT;
        MLog.d(TAG, "interval=" + interval);

        if (System.currentTimeMillis() - lastTime > interval) {
            MLog.d(TAG, "启动心跳服务");
            SharedPreferencesUtil.putLong(ctx, "new_heart_beart_time", System.currentTimeMillis());
            ctx.startService(new Intent(ctx, HeartbeatService02.class));
        }
    }
}
