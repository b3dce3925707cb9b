// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK): what happens when
// the user taps a pushed notification. A message with custom content goes to dealWithCustomAction,
// any other opens the app.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void handleMessage(Context context, UMessage msg) {
		if (msg.custom != null && msg.custom.length() > 0) {
			dealWithCustomAction(context, msg);
		} else {
			launchApp(context, msg);
		}
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
