/*
 * Checks for a new app version whenever its broadcast fires. If the server reports a different
 * version, it posts a status-bar notification that opens WomUpdateActivity. onReceive stores the
 * context and hands addInfo to a new thread, so the check runs off the receiver's callback thread;
 * addInfo then reads that stored context. The version details travel to the activity as intent
 * extras.
 */
package com.brinetor.mobile.wom.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomUpdateActivity;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UpdateReceiver extends BroadcastReceiver {
    private static final String TAG = "UpdateReceiver";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Thread t = new Thread() {
            @Override
            public void run() {
                addInfo();
            }
        };
        t.start();

    }

    // 检测更新
    public void addInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = info.versionName;

            // A null result means there is no update information, and the method ends silently.
            // version, location and content are read with getString, so a response missing any of
            // them throws JSONException, which is logged below, and no notification appears. bar,
            // title and msg fall back to empty strings.
            JSONObject jsonObj = HttpConnectedTools.hasNewVerson(context);
            if (jsonObj != null) {
                String nextVersion = jsonObj.getString("version");
                String url = jsonObj.getString("location");
                String content = jsonObj.getString("content");
                String notice = jsonObj.optString("bar");
                String title = jsonObj.optString("title");
                String message = jsonObj.optString("msg");

                MLog.d(TAG, versionName + "----------------");
                MLog.d(TAG, nextVersion + "----------------");
                MLog.d(TAG, url + "----------------");
                // Any difference counts as an update, not only a higher version: installed 2.1
                // against server 2.0 still notifies.
                if (nextVersion != null && !versionName.equals(nextVersion)) {
                    // Removes an APK left on external storage under the currently installed
                    // version's name, for example MobileWokeeper2.1.apk.
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + "MobileWokeeper"
                            + versionName + ".apk");
                    if (file.exists()) {
                        file.delete();
                    }
                    NotificationManager mNotificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    Notification notifyDetails = new Notification(
                            R.drawable.wo_logo, notice,
                            System.currentTimeMillis());
                    notifyDetails.defaults = Notification.DEFAULT_LIGHTS;
                    notifyDetails.defaults |= Notification.DEFAULT_SOUND;
                    notifyDetails.defaults |= Notification.DEFAULT_VIBRATE;
                    notifyDetails.icon = R.drawable.wo_logo;

                    notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;

                    Intent notifyIntent = new Intent(context, WomUpdateActivity.class);
                    notifyIntent.putExtra("nextVersion", nextVersion);
                    notifyIntent.putExtra("versionName", versionName);
                    notifyIntent.putExtra("content", content);
                    notifyIntent.putExtra("url", url);
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this activity,
                    // so the extras always carry the latest server values.
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            context, 0, notifyIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);

                    notifyDetails.setLatestEventInfo(context, title,
                            message, pendingIntent);
                    // The fixed id 1 means a repeated check replaces the earlier notification
                    // instead of stacking a new one.
                    mNotificationManager.notify(1, notifyDetails);

                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

}
