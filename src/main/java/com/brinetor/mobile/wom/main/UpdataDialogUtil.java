/*
 * Asks the server for the current app version and, for a required update, shows a blocking dialog
 * whose only button starts a download. checkVersion sends the phone number and channel, keeps a
 * successful response in mUpdateVersionResBean, and passes it to show. show sets newFlag by
 * comparing version strings and tells the activity to refresh its settings dot. The dialog is
 * built once and reused, outside touches cannot dismiss it, and cancelling it by any route
 * finishes MainActivity.
 */
package com.brinetor.mobile.wom.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.comm.UpdateVersionReqBean;
import com.brinetor.mobile.wom.bean.comm.UpdateVersionResBean;
import com.brinetor.mobile.wom.dialog.DownloadTaskDialog;
import com.brinetor.mobile.wom.http.HttpTools;

public class UpdataDialogUtil {
    protected static final String TAG = UpdataDialogUtil.class.getSimpleName();
    MainActivity act;

    public UpdataDialogUtil(MainActivity act) {
        this.act = act;
    }


    /**
     * Stays null until a check succeeds; later successful checks replace it.
     */
    public UpdateVersionResBean mUpdateVersionResBean = null;
    public boolean newFlag = false;

    /**
     * Network errors and unsuccessful responses change nothing, so newFlag keeps its previous
     * value.
     */
    public void checkVersion() {
        UpdateVersionReqBean req = new UpdateVersionReqBean();
        req.setPhoneNum(act.userInfoShared.getPhoneNumber());
        req.setChl(AppInfo.getUmengChannel(act));//上报渠道号

        HttpTools.addRequest(act, req, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int id) {
                MLog.d(TAG, response);
                final UpdateVersionResBean req = new UpdateVersionResBean(response);
                if (req.isSuccess()) {
                    mUpdateVersionResBean = req;
                    show(req);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {

            }
        });
    }

    //显示更新Dialog
    private void show(final UpdateVersionResBean req) {
        String newVersion = req.getVersion();
        String oldVersion = AppInfo.getVersion(act);
        // Any difference between the version strings counts as new; they are compared as plain
        // text, not as numbers.
        newFlag = !oldVersion.equals(newVersion);
        // Called before newFlag is tested, so the activity refreshes its dot even when no update
        // exists.
        act.updateSettingDotFlag();// 也是为了及时刷新"有新的更新"图标的显示
        if (newFlag) {
            act.updateSettingDotFlag();// 也是为了及时刷新"有新的更新"图标的显示
            String level = req.getUpdateLevel();
            // A missing level or "0" shows no dialog here; only other levels reach the blocking
            // dialog.
            if (TextUtils.isEmpty(level) || level.equals("0")) {
            } else {
                if (updateDialog == null) {
                    generateUpDataDialog();
                }
                if (!act.isFinishing()) {
                    showDialog = false;
                    updateDialog.show();
                    setUpDataDialogView(req);
                }
            }
        }
    }

    private View updateDialogView = null;
    private Dialog updateDialog;
    private boolean showDialog = true;
    /**
     * Time in milliseconds of the last swallowed back press. It starts at 0, so the first back
     * press is always swallowed.
     */
    long exitTime = 0;


    private void generateUpDataDialog() {
        updateDialog = new Dialog(act);
        updateDialogView = LayoutInflater.from(act).inflate(R.layout.dialog_update_version, null);
        updateDialogView.setPadding(32, 0, 32, 0);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setContentView(updateDialogView);
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // For example, a back event swallowed at 10000 ms sets exitTime to 10000. Another
                // back event at 11500 ms is only 1500 ms later, so the listener returns false and
                // the dialog handles back itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - exitTime > 2000) {
                    MyToast.show(act, "再按一次返回键则退出沃助手", Toast.LENGTH_SHORT);
                    exitTime = System.currentTimeMillis();
                    return true;
                }
                return false;
            }
        });
        // Every cancel, from back or from a button, ends MainActivity.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                act.finish();
            }
        });
    }

    private void setUpDataDialogView(final UpdateVersionResBean req) {
        TextView titleView = (TextView) updateDialogView.findViewById(R.id.dialog_title);
        TextView contentView = (TextView) updateDialogView.findViewById(R.id.content);
        Button okButton = (Button) updateDialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) updateDialogView.findViewById(R.id.cancel_button);

        // Only the download button is shown.
        cancelButton.setVisibility(View.GONE);

        titleView.setText(req.getTitle());
        contentView.setText(req.getUpdateDescr());

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Starts a DownloadTaskDialog with the url and version. Any exception from
                    // creating or running it is printed, and the dialog stays open.
                    DownloadTaskDialog task = new DownloadTaskDialog(act);
                    task.execute(req.getUrl(), req.getVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing or "0" level cancels the dialog, which finishes the activity; any
                // other level keeps the dialog open.
                String level = req.getUpdateLevel();
                if (TextUtils.isEmpty(level) || level.equals("0")) {
                    updateDialog.cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A missing or "0" level cancels the dialog; any other level only shows a toast
                // saying the app can be used after upgrading.
                String level = req.getUpdateLevel();
                if (TextUtils.isEmpty(level) || level.equals("0")) {
                    updateDialog.cancel();
                } else {
                    MyToast.show(act, "升级后才能使用");
                }
            }
        });
    }
}
