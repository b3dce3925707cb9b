/*
 * Shows a top-up reminder: it cancels notification 1, reads the saved balance under "money" (empty
 * if unset) and shows it in a dialog whose button closes the activity. Umeng tracking pauses and
 * resumes with the activity.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

public class CallRemindActivity extends Activity {

  private static final String TAG = "CallRemindActivity";

  private int SIMPLE_NOTFICATION_ID = 1;

  private NotificationManager mNotificationManager;

  private String money;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.call_remind);

    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Clears the reminder notification once this screen opens; cancel only matches a notification
    // posted with the same id.
    mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);

    money = SharedPreferencesUtil.getString(this, "money", "");

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("续费提醒");
    builder.setMessage("您的余额为" + money + "元,为保证正常通讯，请及时充值。");

    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });

    // 创建对话框
    AlertDialog dialog = builder.create();
    dialog.show();

  }

  @Override
  protected void onPause() {
    super.onPause();
    UmengUtils.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    UmengUtils.onResume(this);
  }

}
