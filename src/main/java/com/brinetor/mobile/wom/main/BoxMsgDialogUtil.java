/*
 * Shows a message dialog whose text comes from a BoxMsgResBean. The dialog is built once on first
 * use and then reused. Each show sets its text again and binds a button that closes it.
 */
package com.brinetor.mobile.wom.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.comm.BoxMsgResBean;

public class BoxMsgDialogUtil {
    private static final String TAG = BoxMsgDialogUtil.class.getSimpleName();
    /**
     * 信息dialog
     */
    private Dialog messageDialog;
    /**
     * 信息dialog 视图
     */
    private View messageDialogView = null;
    MainActivity act;
    public BoxMsgDialogUtil(MainActivity act){
        this.act = act;
    }

    public  void show(BoxMsgResBean resBean){
        // Built lazily, so later calls reuse the same dialog and view.
        if (messageDialog == null) {
            generateUpDataDialog();
        }
        // Skips showing while the activity is finishing, which avoids attaching a window to a
        // closing activity.
        if (!act.isFinishing()) {
            messageDialog.show();
            setMessageDialogView(resBean);
        }
    }
    private void generateUpDataDialog() {
        messageDialog = new Dialog(act);
        messageDialogView = LayoutInflater.from(act).inflate(R.layout.dialog_box_msg, null);
        // Android padding is in pixels, so the 32 side margin varies with screen density.
        messageDialogView.setPadding(32, 0, 32, 0);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setContentView(messageDialogView);
    }

    private void setMessageDialogView(BoxMsgResBean res) {
        TextView contentView = (TextView) messageDialogView.findViewById(R.id.content);
        Button cancelButton = (Button) messageDialogView.findViewById(R.id.sure_button);

        contentView.setText(res.getMessage());

        // Replaced on every show, so only one listener is ever bound.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; the instance stays for the next show.
                messageDialog.cancel();
            }
        });
    }
}
