package com.brinetor.mobile.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 填写收货地址时的提示，居中显示
 */
public class AddAddressToast {

	public static void show(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
