/*
 * Handles the user-change broadcast by logging the Wi-Fi user out and wiping stored SIM and
 * account data. Other actions are only logged.
 */
package com.garbefen.wom.wifi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.calvetor.kyo.prefs.PrefsWrapper;

public class UserChangeReceiver extends BroadcastReceiver {

	private final static String TAG = UserChangeReceiver.class.getSimpleName();
	
	/**
	 * 用户更换广播
	 */
	public final static String ACTION_USER_CHANGE = "com.garbefen.wom.wifi.broadcast.ACTION_USER_CHANGE";
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		MLog.d(TAG,"Action:"+action);
		if (ACTION_USER_CHANGE.equals(action)) {
			
		    //清除用户信息
		    WomApplication.getInstance().loginOutWifiUser();
		    // The number is read after logout, and the two per-number keys are built from it. For
		    // number 123 they are "123WifiAccount" and "123prefs_key_imsi", both overwritten with
		    // "".
		    String phoneNumber = UserInfoSharedPreferences.getPhoneNumber(WomApplication.getInstance());
		    
		    //清除电话卡IMSI
			PrefsWrapper.Prefs.setValue("prefs_key_imsi", "",true);  
			//清除该号码的wifi账号和IMSI
			SharedPreferencesUtil.putString(WomApplication.getInstance(), phoneNumber+"WifiAccount", "");
			SharedPreferencesUtil.putString(WomApplication.getInstance(), phoneNumber+"prefs_key_imsi", "");
			
			MLog.d(TAG,"Clear user info finish");
		}
	}
	
	
}
