/*
 * Posts and cancels the app's status-bar notifications through NotificationManager: an ongoing
 * WLAN-in-use notice under id 0 and a tap-to-log-in prompt under id 1, while
 * cancelNetRemindNotification removes id 2. Each method fetches the manager from the stored
 * Context, so the helper keeps no notification state between calls.
 */
package com.brinetor.mobile.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.brinetor.mobilewlan.wifi.WifiMainPageActivity;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

public class NotificationExtend {
	private int SIMPLE_NOTFICATION_TD=2;
	/**
	 * Id of the connect prompt; it differs from 0 so the prompt and the ongoing notice can be
	 * shown together.
	 */
	private int SIMPLE_NOTFICATION_ID=1;
	private Context context;
	public NotificationExtend(Context context){
		this.context=context;
	}
	public void showNotification(){
		NotificationManager notifymgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification  simplenotfication=new Notification(R.drawable.notify, "重庆联通WLAN", System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notice from being swiped away, so only cancelNotification
		// removes it.
		simplenotfication.flags|=Notification.FLAG_ONGOING_EVENT;
		simplenotfication.flags|=Notification.FLAG_SHOW_LIGHTS;
		simplenotfication.defaults = Notification.DEFAULT_LIGHTS;
		simplenotfication.ledARGB= Color.BLUE;
		simplenotfication.ledOnMS= 5000;
		CharSequence contentTitle="重庆联通WLAN";
		CharSequence contentText="您正在使用联通WLAN上网";
		// Targeting the caller's own class with MAIN and LAUNCHER reopens that activity on tap, so
		// the result depends on which Context built this helper.
		Intent notificationIntent = new Intent(context, context.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentItent = PendingIntent.getActivity(context,0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		simplenotfication.setLatestEventInfo(context, contentTitle, contentText, contentItent);
		// Posted under id 0, the same id that cancelNotification cancels.
		notifymgr.notify(0,simplenotfication);
	}
	public void cancelNotification(){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(0);
	}

	public void cancelNetRemindNotification(){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(SIMPLE_NOTFICATION_TD);
	}
	
	public  void showConnectWlanNotification(){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Set the icon, scrolling text and timestamp
		Notification notify=new Notification(R.drawable.log_img,"提示",System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the prompt once it is tapped.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = "提示";
		CharSequence contentText="当前已连接到联通WLAN热点，点击登录!";

		notify.icon=R.drawable.log_img;
		// The PendingIntent to launch our activity if the user selects this notification
		Intent notifyIntent = new Intent(context,WifiMainPageActivity.class);
		notifyIntent.putExtra("isFromNotify", true);
		UserInfoSharedPreferences pref = new UserInfoSharedPreferences(context);
		// A logged-in user goes straight to the WLAN page. Otherwise LoginActivity opens and
		// receives the target class in the "activity" extra with startType 2.
		if(pref.isLogin()){
			notifyIntent.setClass(context,WifiMainPageActivity.class);
		}else{
			notifyIntent.putExtra("activity", WifiMainPageActivity.class);
			notifyIntent.putExtra("startType", 2);
			notifyIntent.setClass(context,LoginActivity.class);
		}
		// FLAG_UPDATE_CURRENT replaces the extras of a matching earlier PendingIntent, so a tap
		// follows the login state read at the latest post.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Set the info for the views that show in the notification panel.
		notify.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
		mNotificationManager.notify(SIMPLE_NOTFICATION_ID,notify);
	}
}
