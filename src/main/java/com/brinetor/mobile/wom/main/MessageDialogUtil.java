/*
 * Shows a news message in a dialog over MainActivity when a news response asks for one, and lets
 * the user open that message's details screen from it. show() checks the response's dialog flag,
 * builds the Dialog once and reuses it, and rebinds the title, body and button listeners on every
 * call. The host activity is checked for finishing before showing, so the dialog is never shown on
 * a window that is closing.
 */
package com.brinetor.mobile.wom.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.message.MessageDetailsActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.comm.MainNewsResBean;

public class MessageDialogUtil {
    private static final String TAG = MessageDialogUtil.class.getSimpleName();
    MainActivity act;

    public MessageDialogUtil(MainActivity act){
        this.act = act;
    }

    /**
     * Only a dialogFlag of exactly 1 shows the dialog; any other value returns before anything is
     * built. The view is bound after show(), so the reused dialog always displays the latest
     * resBean.
     */
    public void show(MainNewsResBean resBean){
        if(resBean.dialogFlag != 1){
            return;
        }
        // The dialog and its inflated view are created on the first call and kept in fields for
        // later calls.
        if (messageDialog == null) {
            generateUpDataDialog();
        }
        if (!act.isFinishing()) {
            messageDialog.show();
            setMessageDialogView(resBean);
        }

    }

    private View messageDialogView = null;
    private Dialog messageDialog;

    /**
     * Uses the update-version layout with a fully transparent window background, so only the
     * layout's own drawing shows. Outside touches cannot dismiss it, so the buttons or back close
     * it. Padding is given in raw pixels.
     */
    private void generateUpDataDialog() {
        messageDialog = new Dialog(act);
        messageDialogView = LayoutInflater.from(act).inflate(R.layout.dialog_update_version, null);
        messageDialogView.setPadding(32, 0, 32, 0);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setContentView(messageDialogView);
    }

    private void setMessageDialogView(MainNewsResBean req) {
        TextView titleView = (TextView) messageDialogView.findViewById(R.id.dialog_title);
        TextView contentView = (TextView) messageDialogView.findViewById(R.id.content);
        Button okButton = (Button) messageDialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) messageDialogView.findViewById(R.id.cancel_button);
        titleView.setText(req.msgTitle);
        contentView.setText(req.msgContent);

        // Copied into finals so the new listener captures this response's values; each call
        // replaces the previous listeners.
        final String msgId = req.msgId;
        final int ib = req.ib;
        okButton.setText("立即查看");
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancels first, then opens MessageDetailsActivity with the message id, isPush set
                // to true, and ib passed as isShowBar.
                messageDialog.cancel();
                Intent intent = new Intent(act, MessageDetailsActivity.class);
                intent.putExtra("msgId", msgId);
                intent.putExtra("isPush", true);
                intent.putExtra("isShowBar", ib);
                Bundle mBundle = new Bundle();
                intent.putExtras(mBundle);
                act.startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                messageDialog.cancel();
            }
        });
    }
}
