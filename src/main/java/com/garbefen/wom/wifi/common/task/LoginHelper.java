/*
 * Logs a user in to obtain a SIP account, one request at a time. login starts a LoginTask only
 * when none is in flight. The task shows a loading dialog, builds and stores a device identifier,
 * and calls PublicApi.getSipAccount in the background. It then decodes and saves the returned
 * account and posts a LoginEvent on the default EventBus. Callers learn the outcome only from that
 * event, and mLoginTask is cleared when the task ends so a later login can run.
 */
package com.garbefen.wom.wifi.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.kyo.utils.Utils;
import com.calvetor.unicomcall.api.model.RequestResult;
import com.calvetor.unicomcall.api.model.SipAccount;
import com.calvetor.unicomcall.hessian.PublicApi;
import com.calvetor.unicomcall.service.SipService;
import com.garbefen.wom.wifi.common.event.LoginEvent;
import com.garbefen.wom.wifi.utils.DeviceInfo;
import com.garbefen.wom.wifi.utils.StrUtil;

import de.greenrobot.event.EventBus;

public class LoginHelper {

	private static final String TAG = LoginHelper.class.getSimpleName();
	
	private LoginTask mLoginTask;
	
	
	/**
	 * 登录
	 * @param activity
	 * @param phoneNumber
	 * @param pwd
	 */
	public void login(Activity activity, String phoneNumber, String pwd) {
		
		boolean isServiceRunning  = DeviceInfo.isServiceRunning(activity, SipService.class.getName());
		MLog.d(TAG,"mLoginTask is null:" + (mLoginTask == null));
		MLog.d(TAG,"SipService is running:" + isServiceRunning);
		
		// Calls made while a task is running are dropped, even when they carry other credentials.
		if(mLoginTask == null) {
			mLoginTask = new LoginTask(activity);
			mLoginTask.execute(phoneNumber, pwd);
		}
	}
	
	private class LoginTask extends AsyncTask<String, Void, RequestResult> {
		
		private Activity activity;
		
		public LoginTask(Activity activity) {
			this.activity = activity;
		}
		
		/**
		 * Clearing the field lets a new login start, and no LoginEvent is posted for a cancelled
		 * task.
		 */
		@Override
		protected void onCancelled() {  
            super.onCancelled();
			MLog.d(TAG, "onCancelled()");
			mLoginTask = null;
		}
		
		@Override
		protected void onPreExecute() {
			if (activity != null) {
				LoadingDialog.showDialog(activity);
			}
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			PublicApi api = new PublicApi();

			String im = Utils.getIMSI(activity.getApplicationContext());
			// Dots are stripped from the version, so the identifier is the hash of the IMSI joined
			// with the device UUID, followed by -wom-421.
			String version = "4.2.1".replaceAll("\\.", "");
			String imsi = StrUtil.exceMD5(im + DeviceInfo.getUUID()) + "-wom-"
					+ version;
			String num = params[0];
			
			// Saved under a key prefixed with the typed number, such as 13800138000prefs_key_imsi,
			// before the request is sent.
			SharedPreferencesUtil.putString(activity, num + "prefs_key_imsi", imsi);
			PrefsWrapper.Prefs.setValue("prefs_key_imsi", imsi, true);
            
			MLog.d(TAG, "params[0]:" + num + "IMSI:" + imsi);

			// params holds the number and then the password, in the order login passes them.
			return api.getSipAccount(num, params[1], imsi);
		}

		@Override
		protected void onPostExecute(RequestResult reqResult) {
			LoadingDialog.dismissDialog(activity);
						
			LoginEvent loginEvent = new LoginEvent();
			
			// 处理调用
			if (reqResult.isCorrect()) {
				SipAccount account = (SipAccount) reqResult.getObj("sip_account");
				// A success result without an account is reported the same way as an account that
				// is not opened.
				if (account != null) {
					// 解密
					account.setSipId(reqResult.decode(account.getSipId()));
					account.setSipIp(reqResult.decode(account.getSipIp()));
					account.setSipPsd(reqResult.decode(account.getSipPsd()));
					account.setUserPsd(reqResult.decode(account.getUserPsd()));
					
					String num = account.getPhone();
					
					SharedPreferencesUtil.putString(activity, num + "WifiAccount", account.toJSON());
					Utils.saveAccount(activity, account);
					
					loginEvent.status = true;
				} else {
					loginEvent.errType = LoginEvent.ERR_TYPE_NOT_OPEN;
					loginEvent.message = activity.getString(R.string.user_not_exists_hint);
				}
			} else {
				// 4100 为未开通WIFI电话的错误码
				if(reqResult.getCode() == 4100) {
					loginEvent.errType = LoginEvent.ERR_TYPE_NOT_OPEN;
					loginEvent.message = activity.getString(R.string.user_not_exists_hint);
				}
				else {
					// Other failures leave errType at zero and status false, and carry the
					// server's message.
					loginEvent.message = reqResult.getMsg();
				}
			}
			EventBus.getDefault().post(loginEvent);
			
			mLoginTask = null;
			activity = null;
		}
	}
}
