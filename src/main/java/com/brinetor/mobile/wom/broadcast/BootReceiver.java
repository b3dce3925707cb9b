/*
 * Runs when its broadcast arrives: it reads a stored start time, schedules two repeating wake-up
 * alarms from that time, and then recomputes the saved login flag in shared preferences. Both
 * alarms use the same start time. One starts HeartbeatReportedService and the other fires
 * UpdateReceiver. The context field is set first in onReceive because both alarm helpers read it.
 */
package com.brinetor.mobile.wom.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.wom.service.HeartbeatReportedService;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BootReceiver";
    private long time;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            // A missing key yields 0, and any read error also falls back to 0. As an RTC time, 0
            // lies in the past, so the alarms fire at once and then repeat.
            time = SharedPreferencesUtil.getLong(context, "time", 0);
        } catch (Exception e) {
            time = 0;
        }

        //需要开机自动开启的服务
        openAlarmManager(time);
        openAlarmUpdateManager(time);
        SharedPreferencesUtil.putInt(context, "israndom", 1);
        if (SharedPreferencesUtil.getInt(context, "israndom", -1) == 0) {
            SharedPreferencesUtil.putBoolean(context, "current_login_state", false);
        }

        // Login stays on only when auto-login (default true), the saved login flag (default false)
        // and remember-password (default false) are all true; any one of them being false clears
        // it.
        if (SharedPreferencesUtil.getBoolean(context, "womIsAutoLogin", true) && SharedPreferencesUtil.getBoolean(context, "current_login_state", false) && SharedPreferencesUtil.getBoolean(context, "rememberPwd", false)) {
            SharedPreferencesUtil.putBoolean(context, "current_login_state", true);
        } else {
            SharedPreferencesUtil.putBoolean(context, "current_login_state", false);
        }

    }

    private void openAlarmManager(long time) {

        Intent mintent = new Intent(context, HeartbeatReportedService.class);
        PendingIntent pIntent = PendingIntent.getService(context, 0,
                mintent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 12*60*60*1000 = 43,200,000 ms, so the service restarts every twelve hours.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, 12*60 * 60 * 1000, pIntent);

    }

    private void openAlarmUpdateManager(long time) {

        Intent mintent = new Intent(context, UpdateReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                mintent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 24*60*60*1000 = 86,400,000 ms, one update check per day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, 24 * 60 * 60 * 1000, pIntent);
    }

}
