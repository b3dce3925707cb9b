/*
 * Handles a reminder alarm for a reserved gift exchange. initNotficationbar first rebroadcasts the
 * exchange id under ACTION_ALARM, then looks the id up in the local alarm database. Only if a
 * record exists does it post a notification; tapping it starts ExchangeGiftService with that
 * record. The login state is only logged and has no effect on this path.
 */
package com.brinetor.mobile.wom.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.brinetor.mobile.points.database.AlarmClockDataBaseHelper;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.service.ExchangeGiftService;
import com.brinetor.mobile.wom.shared.MultiSharedPre;

/**
 * 接收通知拉起的到点响应的广播,初始化一个没有下拉的广播。
 */
public class ExchangeGiftReceiver extends BroadcastReceiver {

    private static final String TAG = ExchangeGiftReceiver.class.getSimpleName();
    public static final String ACTION_ALARM = "com.brinetor.mobile.wom.broadcast.action_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {

        MLog.d(TAG, "Is Login" + MultiSharedPre.isLogin(context));

        initNotficationbar(context, intent);
    }

    private void initNotficationbar(Context context, Intent intent) {
        //取出礼品id
        String exchangeid = intent.getStringExtra("exchangeid");
        String namecontext = intent.getStringExtra("alarmcontext");

        //发送广播隔离界面
        Intent alarmIntent = new Intent();
        alarmIntent.setAction(ACTION_ALARM);
        alarmIntent.putExtra("exchangeid", exchangeid);
        // The broadcast goes out before the database lookup, so it is sent even when no record is
        // found and no notification appears.
        context.sendBroadcast(alarmIntent);

        //查询Id对应的信息
        GiftInfoReqBean bean = AlarmClockDataBaseHelper.queryAllByExchangeId(context, exchangeid);


        if (bean != null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle("抢兑提醒通知")
                    .setContentText("你预约的“" + namecontext + "”抢兑还有三分钟就要开始了。点击查看")
                    .setTicker("抢兑提醒通知")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_launcher);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent cIntent = new Intent(context, ExchangeGiftService.class);
            cIntent.putExtra("GiftInfoReqBean", bean);
            // bean.id serves both as this request code and as the notification id below, so each
            // gift gets its own PendingIntent and notification slot. A repeat alarm for the same
            // id replaces the earlier intent's extras (FLAG_UPDATE_CURRENT) and the earlier
            // notification.
            PendingIntent pendingIntent = PendingIntent.getService(context, bean.id, cIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent).setAutoCancel(true);
            mNotificationManager.notify(bean.id, mBuilder.build());
        }

    }
}
