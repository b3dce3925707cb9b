/*
 * Shows an update prompt with the given text over an activity, using the same confirm/cancel
 * layout as the logout dialog. Confirm closes the dialog and, when external storage is mounted,
 * starts a DownTask with the download URL and package name; otherwise it shows a "无SD卡" toast.
 * Cancel only closes the dialog.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.installer.DownTask;
import com.brinetor.mobile.wom.tools.ToastFactory;

/**
 * 更新弹出框
 */
public class UpdateMsgDialog {

	public static void show(final Activity activity, final String downNewAppurl, final String installPackageName, String updateContent) {
		// A finishing activity gets no dialog, and the call does nothing.
		if (!activity.isFinishing()) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.call_guard_item_long_click_dialog_delete, null);
			final AlertDialog mDialog = new AlertDialog.Builder(activity).create();

			view.setPadding(32, 0, 32, 0);
			mDialog.show();
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.getWindow().setContentView(view);
			// The back key closes the prompt, but a tap outside it does not.
			mDialog.setCancelable(true);

			mDialog.setCanceledOnTouchOutside(false);

			Button call_guard_delete_ok = (Button) view.findViewById(R.id.call_guard_delete_ok);
			Button call_guard_delete_cancel = (Button) view.findViewById(R.id.call_guard_delete_cancel);
			TextView del_content = (TextView) view.findViewById(R.id.del_content);
			del_content.setText(updateContent);

			call_guard_delete_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Storage is checked when confirm is tapped, not when the prompt is shown.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						DownTask task = new DownTask(activity, 1, false);
						// Each confirm creates a new task, passing the URL first and the package
						// name second.
						task.execute(downNewAppurl, installPackageName);
					} else {
						ToastFactory.getToast(activity, "无SD卡", true).show();
					}
				}
			});
			call_guard_delete_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
	}

}
