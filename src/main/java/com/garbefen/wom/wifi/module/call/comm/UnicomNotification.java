/*
 * Handles the SIP service's notification callbacks to show a single ongoing-call notification with
 * a hang-up button. onServiceCreate must run first: it stores the context, binds the SIP service
 * and registers the hang-up and speak-time receivers, which onServiceDestroy unregisters. Call
 * updates pass through sipCallState, which stores the latest session and then posts, refreshes or
 * cancels the notification, stopping any recording when the call ends. While a call is confirmed,
 * SpeakTimer broadcasts rewrite the status text with the elapsed time.
 */
package com.garbefen.wom.wifi.module.call.comm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.calvetor.unicomcall.api.ISipService;
import com.calvetor.unicomcall.api.SipCallSession;
import com.calvetor.unicomcall.service.IUnicomNotification;
import com.garbefen.wom.wifi.module.call.CallInOutActivity;
import com.garbefen.wom.wifi.utils.StrUtil;

import java.util.UUID;

public class UnicomNotification implements IUnicomNotification {

    private static final String TAG = UnicomNotification.class.getSimpleName();

    /**
     * Value of the FLAG extra that the hang-up button sends and that the control receiver acts on.
     */
    public static final int HANG_UP = 1;

    private Context mContext;

    private NotificationManager mNotificationManager;
    private Notification notification;

    private RemoteViews rv;

    /**
     * One fixed id is used, so each update replaces the same notification and cancel removes it.
     */
    private int NOTIFICATION_ID = 9;

    /**
     * Last non-null session given to sipCallState. The hang-up receiver and stopRecording use its
     * call id.
     */
    private SipCallSession mCallInfo;

    private ISipService mWifiService;

    private ServiceConnection mWifiConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mWifiService = ISipService.Stub.asInterface(service);
            MLog.d(TAG, "onServiceConnected mWifiService:" + mWifiService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mWifiService = null;
        }
    };

    public static final String CALL_HANG_UP_ACTION = "com.garbefen.wom.wifi.broadcast.CallNotification";

    /**
     * Random for each instance. The control receiver ignores any broadcast whose TOKEN extra
     * differs, so only intents built by updateNotification trigger a hang-up.
     */
    private final String mHangUpToken = UUID.randomUUID().toString();

    private BroadcastReceiver mConrolBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mHangUpToken.equals(intent.getStringExtra("TOKEN"))) {
                return;
            }
            // A missing FLAG reads as -1 and falls to the default case, which does nothing.
            int flag = intent.getIntExtra("FLAG", -1);

            MLog.d(TAG, "flag:" + flag + ",mWifiService="
                    + mWifiService + ",mCallInfo=" + mCallInfo);
            switch (flag) {
                case HANG_UP:
                    // 挂断电话
                    try {
                        // Hangs up only when both the service and a session are known. Either way,
                        // recording is stopped and the status bar is collapsed.
                        if (mWifiService != null && mCallInfo != null) {
                            mWifiService.hangup(mCallInfo.getCallId(), 0);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    stopRecording();
                    AppInfo.collapseStatusBar(context);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Set when a call is confirmed and cleared by cancelNotification. It decides whether timer
     * ticks may rewrite the notification.
     */
    private boolean isStartSpeakTime;

    private BroadcastReceiver mSpeakTimeBroad = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // rv stays non-null after a cancel, so without this flag a late tick would post the
            // cancelled notification again.
            if (isStartSpeakTime) {
                String time = intent.getStringExtra("SpeakTime");
                MLog.d(TAG, "通话中(" + time + ")");
                updateStausStr("通话中(" + time + ")");
            }
        }
    };

    @Override
    public void notifyForAccountReg() {

    }

    @Override
    public void notifyForCall(SipCallSession callInfo) {
        MLog.d(TAG, "notifyForCall");
        sipCallState(callInfo);
    }

    @Override
    public void notifyForMissedCall(ContentValues callLog) {
        MLog.d(TAG, "notifyForMissedCall()");
        // A missed call and cancelCalls are handled the same way: stop any recording and remove
        // the notification.
        stopRecording();
        cancelNotification();
    }

    @Override
    public void cancelAccountReg() {
        MLog.d(TAG, "cancelAccountReg()");

    }

    @Override
    public void cancelCalls() {
        MLog.d(TAG, "cancelCalls()");
        stopRecording();
        cancelNotification();
    }

    @Override
    public void cancelMissedCalls() {
        MLog.d(TAG, "cancelMissedCalls()");
    }

    @Override
    public void cancelAll() {
        MLog.d(TAG, "cancelAll()");
    }

    @Override
    public void onServiceDestroy() {
        MLog.d(TAG, "onServiceDestroy()");
        // Errors are ignored, for example when a receiver was never registered because
        // onServiceCreate did not run.
        try {
            mContext.unregisterReceiver(mConrolBroadcast);
            mContext.unregisterReceiver(mSpeakTimeBroad);
        } catch (Exception e) {

        }
    }

    @Override
    public void onServiceCreate(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent("com.calvetor.unicomcall.service.SipService");
        intent.setPackage(context.getPackageName());
        // The bind result is only logged. mWifiService stays null until the connection callback
        // runs.
        boolean result = mContext.getApplicationContext().bindService(intent,
                mWifiConnection, Context.BIND_AUTO_CREATE);
        mContext.registerReceiver(mConrolBroadcast, new IntentFilter(
                CALL_HANG_UP_ACTION));
        mContext.registerReceiver(mSpeakTimeBroad, new IntentFilter(
                SpeakTimer.SPEAK_TIME_ACTION));
        MLog.d(TAG, "onServiceCreate() result:" + result);
    }


    public void sipCallState(SipCallSession callInfo) {
        // A null session is ignored and mCallInfo keeps the previous call.
        if (callInfo == null) {
            MLog.d(TAG, "mCallInfo is null");
        } else {
            mCallInfo = callInfo;
            int state = callInfo.getCallState();
            MLog.d(TAG, "UpdateCallUIRunnable run,AccId:"
                    + callInfo.getAccId() + ",CallId:" + callInfo.getCallId()
                    + ",RemoteContact:" + callInfo.getRemoteContact());
            String remoteContact = callInfo.getRemoteContact();
            MLog.d(TAG, "remoteContact:" + remoteContact);

            // The number is taken as the text between the first ':' and the first '@', for example
            // "sip:1001@host" gives "1001". An empty contact leaves "".
            String callNumber = "";
            if (!StrUtil.isEmpty(remoteContact)) {
                callNumber = remoteContact.substring(
                        remoteContact.indexOf(":") + 1,
                        remoteContact.indexOf("@"));
            }
            // Following the log text: 1, 3 and 4 are calling or connecting, 2 is only logged, 5 is
            // a confirmed call with the timer, and 6 and 0 end the call.
            switch (state) {
                case 1:
                case 3:
                case 4:
                    MLog.d(TAG, "UpdateCallUIRunnable Calling and Connecting");
                    if (mCallInfo.isIncoming()) {
                        updateNotification("来电", callNumber, state);
                    } else {
                        updateNotification("正在呼叫...", callNumber, state);
                    }

                    break;
                case 2:
                    MLog.d(TAG, "UpdateCallUIRunnable Incoming");
                    break;
                case 5:
                    MLog.d(TAG, "UpdateCallUIRunnable Confirmed");
                    // Set before posting, so ticks that follow add the elapsed time to the status
                    // text.
                    isStartSpeakTime = true;
                    updateNotification("通话中", callNumber, state);
                    break;

                case 6:
                case 0:
                    MLog.d(TAG, "UpdateCallUIRunnable Null and Disconnected");
                    stopRecording();
                    cancelNotification();
                    break;
                default:
                    MLog.d(TAG, "UpdateCallUIRunnable Early and Default");
                    break;
            }
        }
    }

    /**
     * Builds a new notification and RemoteViews on every call. Tapping the notification opens
     * CallInOutActivity with CLEAR_TOP.
     */
    private void updateNotification(String statusStr, String number,
                                    int statusCode) {
        Intent intent = new Intent(mContext, CallInOutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        rv = new RemoteViews(mContext.getPackageName(),
                R.layout.call_notification);
        notification = new Notification();
        notification.icon = R.drawable.notification_wifi;
        notification.tickerText = statusStr;
        notification.contentIntent = pi;
        notification.contentView = rv;

        // Only states 1, 3, 4 and 5 set an image. Other codes keep the layout's default.
        switch (statusCode) {
            case 1:
            case 3:
            case 4:
                rv.setImageViewResource(R.id.image, R.drawable.icon_calling);
                break;
            case 5:
                rv.setImageViewResource(R.id.image, R.drawable.icon_call_out);
                break;
        }

        rv.setTextViewText(com.umeng.share.R.id.title, number);
        Intent hangUpIntent = new Intent(CALL_HANG_UP_ACTION);
        hangUpIntent.setPackage(mContext.getPackageName());
        hangUpIntent.putExtra("FLAG", HANG_UP);
        hangUpIntent.putExtra("TOKEN", mHangUpToken);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras, including the token.
        PendingIntent pausePIntent = PendingIntent.getBroadcast(mContext, 0,
                hangUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.call_hang_up, pausePIntent);

        updateStausStr(statusStr);
    }

    private void updateStausStr(String statusStr) {
        // rv is null until the first updateNotification, so ticks that arrive earlier post
        // nothing.
        if (rv != null) {
            rv.setTextViewText(R.id.text, statusStr);
            // Posting again under the same id replaces the visible notification with the new
            // status text.
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }



    private void stopRecording() {
        MLog.d(TAG, "stopRecording()");
        try {
            // Needs both the service and a session, and stops recording only if the service
            // reports that this call is being recorded.
            if (mWifiService != null && mCallInfo != null) {
                boolean isRecording = mWifiService.isRecording(mCallInfo
                        .getCallId());
                if (isRecording) {
                    mWifiService.stopRecording(mCallInfo.getCallId());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void cancelNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
        // Cleared here so later timer ticks are ignored until the next confirmed call.
        isStartSpeakTime = false;
    }

}
