/*
 * Asks the user to confirm logging out, using the same confirm/cancel layout as the update prompt.
 * On confirm it stores false under "current_login_state" and starts LoginActivity with the extra
 * isLogoutToLogin. It then either finishes the calling activity (flag true) or calls
 * hideButtonsView on it as a MainActivity (flag false). Cancel only closes the dialog.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.MainActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

public class LogoutDialog {
	/**
	 * With flag false, the activity must be a MainActivity, because the confirm handler casts it.
	 */
	public static void show(final Activity activity, final boolean flag) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.call_guard_item_long_click_dialog_delete, null);
		// Dialog对话框
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		
		// The dialog is shown before its window content is set, so the inflated view replaces the
		// alert's own layout.
		dialog.show();
		
		v.setPadding(32, 0, 32, 0);
		
		dialog.getWindow().setContentView(v);
		
		Button quit_ok = (Button) v.findViewById(R.id.call_guard_delete_ok);
		Button quit_cancel = (Button) v.findViewById(R.id.call_guard_delete_cancel);
		TextView quit_content = (TextView) v.findViewById(R.id.del_content);

		quit_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				// The login state is written as false before the login screen is started.
				SharedPreferencesUtil.putBoolean(activity,
						"current_login_state", false);

				intent.putExtra("isLogoutToLogin", true);
				activity.startActivity(intent);
				if (flag) {
					activity.finish();
				} else {
					((MainActivity) activity).hideButtonsView(null);
				}
			}
		});
		quit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The question text is set on the shared layout after the listeners are attached.
		quit_content.setText("确定要退出登录？");

	}
}
