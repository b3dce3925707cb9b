package com.brinetor.mobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 自定义内容的对话框
 */
public class DialogUtils {

	/**
	 * 以view为内容的无标题对话框；dialog不为空时沿用它
	 */
	public static Dialog getDialog(Context context, View view, Dialog dialog) {
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/**
	 * 全屏透明对话框
	 */
	public static Dialog getFullTranDialog(Context context, View view) {
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		return dialog;
	}
}
