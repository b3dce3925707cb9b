/*
 * Static helpers for SMS and device identity. One opens the system SMS composer prefilled with a
 * number and body, one sends a text directly through SmsManager and reports whether that call
 * threw, and two build a device identifier. getUniID prefers the SIM serial and otherwise falls
 * back to the IMEI-plus-MAC string that getDeviceID also builds. The methods share no state and
 * need no call order.
 */
package com.calvetor.kyo.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

public class MessageUtils {
	/**
	 * 启动系统短信
	 */
	public static void sendSendMessageIntent(Context context, String phoneNumber, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));     
		intent.putExtra("sms_body", content);
		// Needed because startActivity from a non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 发送短信
	 */
	public static boolean sendTextMessage(Context content, String phoneNumber, String SCAddress, String message) {
		boolean success = false;
		try {
			SmsManager smsManager = SmsManager.getDefault();
			PendingIntent sentPI = PendingIntent.getBroadcast(content, 0,
					new Intent(), 0);
			smsManager.sendTextMessage(phoneNumber, SCAddress, message, sentPI, null);
			// True only means sendTextMessage returned without throwing, not that the message was
			// delivered.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	

	/**
	 * 获取唯一deviceId
	 */
	public static String getUniID(Context context) {
		String deviceId = null;
		
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			String imsi = tm.getSimSerialNumber();
			int _try = 0;
			// Retries up to 5 times at 200 ms, so it waits about one extra second at most.
			while (_try < 5 && null == imsi) {
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				imsi = tm.getSimSerialNumber();
				_try++;
			}
			// Only a serial of at least 18 characters is used; shorter or null falls back to IMEI
			// plus MAC.
			if (!(null == imsi || imsi.length() < 18)) {
				deviceId = imsi;
			} else {
				String imei = tm.getDeviceId();
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wm.getConnectionInfo();
				String mac = null;
				try {
					mac = info.getMacAddress().replace(":", "");
					if (mac == null) {
						mac = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// For example, MAC "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" appended to the
				// IMEI.
				deviceId = imei + mac;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Stays null if the outer block throws before assignment.
		return deviceId;
	}
	
	
	/**
	 * 获取DeviceID
	 */
	public static String getDeviceID(Context context){
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			String imei = tm.getDeviceId();
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String mac = null;
			try {
				mac = info.getMacAddress().replace(":", "");
				if (mac == null) {
					mac = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			deviceId = imei + mac;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure or empty result yields the literal "error" rather than null.
		if (null == deviceId || deviceId.length() == 0) {
			deviceId = "error";
		}
		
		return deviceId;
	}
	
}
