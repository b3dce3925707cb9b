package com.brinetor.mobile.wom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框，同一时间只有一个
 */
public class LoadingDialog {

	private static Dialog mDialog;
	private static Context mContext;

	public static void showDialog(Context context) {
		showDialog(context, true);
	}

	public static void showDialog(Context context, boolean cancelable) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			if (mContext == context) {
				mDialog.setCancelable(cancelable);
				return;
			}
			mDialog.dismiss();
		}
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		mDialog.setContentView(layout);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		mDialog.setCancelable(cancelable);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mContext = context;
	}

	public static void dismissDialog(Context context) {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
			mContext = null;
		}
	}
}
