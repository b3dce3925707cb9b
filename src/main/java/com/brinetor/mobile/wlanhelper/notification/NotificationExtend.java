/*
 * Posts and removes the app's status-bar notifications through the system NotificationManager,
 * using the Context given at construction for every lookup and intent. Each show method builds a
 * Notification with a title, text and a PendingIntent for the tap, then posts it under an id, and
 * the matching cancel method removes it by the same id. Id 0 is the ongoing in-use notice and
 * SIMPLE_NOTFICATION_TD (2) is the network warning. SIMPLE_NOTFICATION_ID (1) is shared by the
 * hotspot-login and not-open prompts, so posting one replaces the other.
 */
package com.brinetor.mobile.wlanhelper.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinetor.mobile.wlanhelper.activity.WifiTo3GActivity;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.wifi.WifiMainPageActivity;

public class NotificationExtend {
	private Context context;
	/**
	 * Notification ids. They must stay distinct from each other and from the literal 0 used by
	 * showNotification, or one notice would silently replace another.
	 */
	private int SIMPLE_NOTFICATION_TD = 2, SIMPLE_NOTFICATION_ID = 1;

	public NotificationExtend(Context context) {
		this.context = context;
	}

	/**
	 * Description: 显示Notification
	 * 
	 */
	public void showNotification() {
		// 1.取得NotificationManager的实例
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 2.创建Notification
		Notification notification = new Notification(R.drawable.notify, "重庆联通WLAN", System.currentTimeMillis());
		// 3.设置Notification的Flag
		// FLAG_ONGOING_EVENT:表明通知为正在进行的事件，不可被清除。
		// FLAG_SHOW_LIGHTS:表明通知时显示LED灯。
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// 4.设置Notification的灯光
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000;
		// 5.初始化要跳转的Activity
		CharSequence contentTitle = "重庆联通WLAN";
		CharSequence contentText = "您正在使用联通WLAN上网";
		// 跳转到当前Context所属的Activity
		Intent notificationIntent = new Intent(context, context.getClass());
		notificationIntent.setAction("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 6.设置Notification
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// 7.通知Notification
		notificationManager.notify(0, notification);
	}

	/**
	 * 销毁Notification
	 */
	public void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 must match the literal used in showNotification; ids 1 and 2 are left untouched.
		notificationManager.cancel(0);
	}
	
	/**
	 * 显示联网提醒Notification
	 */
	public void showNetRemindNotification() {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifyDetails = new Notification(R.drawable.wlan, "注意",
				System.currentTimeMillis());
		CharSequence contentTitle = "注意！";
		CharSequence contentText = "WIFI连接已断开，将会使用2G或3G网络，可能会产生无线数据流量！！";
		// Overrides the icon given to the constructor, so the status bar shows the notify
		// drawable, not wlan.
		notifyDetails.icon = R.drawable.notify;
		Intent notifyIntent = new Intent(context, WifiTo3GActivity.class);// 意图
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, Intent.FLAG_ACTIVITY_NEW_TASK);// 待意图
		notifyDetails.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Posting again under the same id replaces the earlier warning instead of stacking a
		// second one.
		mNotificationManager.notify(SIMPLE_NOTFICATION_TD, notifyDetails);
	}

	/**
	 * 取消 显示联网提醒Notification
	 */
	public void cancelNetRemindNotification() {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(SIMPLE_NOTFICATION_TD);
	}
	
	/**
	 * 显示连接联通wlan热点Notification
	 */
	public void showConnectWlanNotification() {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifyDetails = new Notification(R.drawable.wlan, "提示",
				System.currentTimeMillis());
		// Auto-cancel removes this prompt once it is tapped, unlike the ongoing notice under id 0,
		// which stays until cancelNotification runs.
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = "提示";
		CharSequence contentText = "当前已连接到联通WLAN热点，点击登录!";
		notifyDetails.icon = R.drawable.wlan;
		Intent notifyIntent = new Intent(context, WifiMainPageActivity.class);
		notifyIntent.putExtra("isFromNotify", true);
		// Login state is read when the notification is built, not when it is tapped. A change
		// after posting keeps the old target until the prompt is posted again.
		boolean login=SharedPreferencesUtil.getBoolean(context, "current_login_state", false);
		if (login) {//已登录,就去主页面
			notifyIntent.setClass(context, WifiMainPageActivity.class);
			notifyIntent.putExtra("isApply", false);
		}else {//未登录,先去登录页面
			// The target class travels as a Serializable extra under "activity". isFromNotify is
			// set on both paths, and isApply only when the user is already logged in.
			notifyIntent.putExtra("activity", WifiMainPageActivity.class);
			notifyIntent.setClass(context, LoginActivity.class);
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notifyDetails.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
	}
	
	/**
	 * 有wlan热点,并提示未开通业务
	 */
	public void showNotOpenWlanBus() {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifyDetails = new Notification(R.drawable.wlan, "提示",
				System.currentTimeMillis());
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = "提示";
		CharSequence contentText = "尚未开通WLAN业务，点击立即开通";
		notifyDetails.icon = R.drawable.wlan;
		// Tapping opens an SMS compose screen through ACTION_SENDTO, addressed to a fixed number
		// with a body prefilled by the sms_body extra, rather than any activity of this app.
		Uri smsToUri = Uri.parse("smsto:10010");
		Intent notifyIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		notifyIntent.putExtra("sms_body", "TYWLAN");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notifyDetails.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Shares id 1 with showConnectWlanNotification, so this prompt replaces the login prompt,
		// and the login prompt replaces this one.
		mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
	}

	
	/**
	 * 取消 显示连接联通wlan热点Notification
	 */
	public void cancelConnectWlanNotification() {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes either id-1 prompt, since both show methods post under the same id.
		mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
	}

}
