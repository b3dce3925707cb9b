/*
 * Shows a WLAN login form, checks the typed username and password, stores them in shared
 * preferences and starts a login through app.loginControl(255). The result arrives later through
 * WlanResponseUtils, which onCreate installs as app.wlanListener. A successful login returns to
 * the caller with result code 20. A failed one clears the stored credentials and shows a toast.
 * The "wlanIsLoginSuccess" flag is reset before each attempt and set on success, and clearSaveInfo
 * reads it to decide whether to wipe the saved account.
 */
package com.brinetor.mobilewlan.wifi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

public class WlanNewLoginActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "WlanNewLoginActivity";
	
	private UIActionBar call_guard_top;
	private TextView  wlanUserNameTv,wlanPwdTv,wlanForgetPwdTv;
	private Button ok,cancel;
	private CheckBox isRemberCb;
	/**
	 * Supplies both the wlanListener field that receives login callbacks and loginControl, which
	 * starts a login.
	 */
	private WomApplication app;
	private String myWlanUserName;
	private String myWlanUserPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wlan_new_login);
		app = (WomApplication) getApplication();
		// Must be set before any login starts, because results reach this screen only through
		// app.wlanListener; the plain assignment replaces any earlier listener.
		app.wlanListener = new WlanResponseUtils();
		// bindView has to run first, since setData writes into the views it looks up.
		bindView();
		setData();
	}
	
	/**
	 * Only loginResponse and loginOrLoginOutMsg act on the result; the other callbacks just log.
	 */
	private class WlanResponseUtils implements WlanListener{

		@Override
		public void loginResponse(WlanResponseBean wlanResponseBean) {
			MLog.d(TAG,"这里是loginResponse的回调"+wlanResponseBean);
			LoadingDialog.dismissDialog(WlanNewLoginActivity.this);
			int err = wlanResponseBean.getErr();
			String response = wlanResponseBean.getResponse();
			boolean isLogined = wlanResponseBean.isLogined();
			if(isLogined){
				//已登陆
				SharedPreferencesUtil.putBoolean(WlanNewLoginActivity.this, "wlanIsLoginSuccess", true);
				// Returns err, response and isLogined to the caller under result code 20, then
				// closes the screen.
				Intent data=new Intent();
				data.putExtra("error", wlanResponseBean.getErr());
				data.putExtra("response", wlanResponseBean.getResponse());
				data.putExtra("isLogined", wlanResponseBean.isLogined());
				setResult(20, data);
				finish();
			}else{
				// Any failure blanks the saved username and password, so the next setData shows
				// empty fields.
				SharedPreferencesUtil.putString(WlanNewLoginActivity.this, "myWlanUserName", "");
				SharedPreferencesUtil.putString(WlanNewLoginActivity.this, "myWlanUserPwd", "");
				String toastText = "";
				// When err is 0 the response code picks the message: "71", "73" and "74" get
				// specific texts, and any other non-null value gets a generic network-failure
				// text. A null response leaves toastText empty, so no toast is shown. Any non-zero
				// err gives a system-busy message.
				if(err == 0){
					if(response!=null){
						if(response.equals("71")){
							toastText = "用户名密码错误！";
						}else if(response.equals("73")){
							toastText = "认证失败，请重新登陆！";
						}else if(response.equals("74")){
							toastText = "非法IP地址，请检查后重试";
						}else{
							toastText = "网络连接失败，请刷新再试";
						}
					}
				}else{
					toastText = "系统繁忙，请稍后重试！";
				}
				if(!toastText.equals("")){
					MyToast.show(WlanNewLoginActivity.this, toastText);
				}
			}
		}
		@Override
		public void loginOutResponse(WlanResponseBean wlanResponseBean) {
			MLog.d(TAG,"这里是loginOutResponse的回调");
		}
		@Override
		public void connectedHotPost() {
			MLog.d(TAG,"这里是connectedHotPost的回调");
		}
		@Override
		public void disconnectionHotPost() {
			MLog.d(TAG,"这里是disconnectionHotPost的回调");
		}
		@Override
		public void notOpenWlanbusiness() {
			MLog.d(TAG,"这里是notOpenWlanbusiness的回调");
		}
		@Override
		public void loginOrLoginOutMsg(final Message msg) {
			MLog.d(TAG,"这里是loginOrLoginOutMsg的回调");
			// Toasts are posted through runOnUiThread so they reach the UI thread whichever thread
			// delivers this callback.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Only what 255, the value passed to loginControl, is handled. arg1 0 asks the
					// user to join the hotspot first and clears the saved account unless the last
					// login succeeded. 1 reports that login is in progress, -1 reports a network
					// failure, and any other arg1 is ignored.
					if (msg.what == 255) {
						if(msg.arg1 == 0){
							MyToast.show(WlanNewLoginActivity.this, "请先链接到ChinaUnicom热点再试！");
							clearSaveInfo();
						}
						if(msg.arg1 == 1){
							MyToast.show(WlanNewLoginActivity.this, "正在登陆WLAN...");
						}
						if(msg.arg1 == -1){
							MyToast.show(WlanNewLoginActivity.this, "网络连接失败，请稍后重试！");
						}
					}
				}
			});
		}
		@Override
		public void onExcption() {
			MLog.d(TAG,"这里是onExcption的回调");
		}
	}
	
	/**
	 * The username is always restored; the password only when isRememberMyWlanInfo is true. The
	 * checkbox itself is not set from preferences.
	 */
	private void setData(){
		String phoneNum = SharedPreferencesUtil.getString(this, "myWlanUserName", "");
		String wlanPwd = SharedPreferencesUtil.getString(this, "myWlanUserPwd", "");
		boolean isRemWlanInfo = SharedPreferencesUtil.getBoolean(this, "isRememberMyWlanInfo", false);
		wlanUserNameTv.setText(phoneNum);
		if(isRemWlanInfo){
			wlanPwdTv.setText(wlanPwd);
		}
	}

	private void bindView() {
		call_guard_top = (UIActionBar) findViewById(R.id.call_guard_top);
		call_guard_top.setTitle("WIFI摇摇");
		call_guard_top.setOnLeftBtnToBack(this, true);
		wlanUserNameTv = (TextView) findViewById(R.id.wlan_username);
		wlanPwdTv = (TextView) findViewById(R.id.wlan_pwd);
		isRemberCb = (CheckBox) findViewById(R.id.is_remember);
		wlanForgetPwdTv = (TextView) findViewById(R.id.wlan_forget_pwd);
		ok = (Button) findViewById(R.id.wlan_login);
		cancel = (Button) findViewById(R.id.wlan_newuser);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		wlanForgetPwdTv.setOnClickListener(this);
		// A change here only reports an event; the checkbox state is read when login is tapped.
		isRemberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				UmengUtils.reportEvent(WlanNewLoginActivity.this, "wifishake_04_01");
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wlan_forget_pwd:
			UmengUtils.reportEvent(this, "wifishake_04_02");
			showLoginDialog("忘记密码", "发送短信CZWLAN至10010即可重置密码", "CZWLAN");
			break;

		case R.id.wlan_login:
			UmengUtils.reportEvent(this, "wifishake_04_03");
			myWlanUserName = wlanUserNameTv.getText().toString();
			myWlanUserPwd = wlanPwdTv.getText().toString();
			// The checks run in order, so only the first problem is shown: both fields empty,
			// username empty, password empty, then characters that StringUtils.hasSpecialChar
			// rejects in the username and then the password.
			if(TextUtils.isEmpty(myWlanUserName) && TextUtils.isEmpty(myWlanUserPwd)){
				MyToast.show(this, "请输入用户名和密码！");
			}else if(TextUtils.isEmpty(myWlanUserName)){
				MyToast.show(this, "请输入用户名！");
			}else if(TextUtils.isEmpty(myWlanUserPwd)){
				MyToast.show(this, "请输入密码！");
			}else if(StringUtils.hasSpecialChar(myWlanUserName)){
				MyToast.show(this, "用户名只能输如数字或字母！");
			}else if(StringUtils.hasSpecialChar(myWlanUserPwd)){
				MyToast.show(this, "密码只能输如数字或字母！");
			}else{
				// Resetting the flag first means a success stored by an earlier login cannot stop
				// clearSaveInfo from wiping these values if this attempt fails.
				SharedPreferencesUtil.putBoolean(WlanNewLoginActivity.this, "wlanIsLoginSuccess", false);
				SharedPreferencesUtil.putString(this, "myWlanUserName", myWlanUserName);
				SharedPreferencesUtil.putString(this, "myWlanUserPwd", myWlanUserPwd);
				SharedPreferencesUtil.putBoolean(this, "isRememberMyWlanInfo", isRemberCb.isChecked());
				MLog.writeFileToSD("["+StringUtils.now4Timestamp()+"] 手动输入账号登录");
				// The outcome is not returned here; it comes back through WlanResponseUtils.
				app.loginControl(255);
			}
			break;

		case R.id.wlan_newuser:
			UmengUtils.reportEvent(this, "wifishake_04_04");
			showLoginDialog("开通", "发送短信TYWLAN至10010开通，不区分大小写", "TYWLAN");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing once the activity is finishing. Otherwise leftStr labels the dialog, content is
	 * its text, and confirm opens an SMS to 10010 with msgContent as the body.
	 */
	private void showLoginDialog(String leftStr, String content, final String msgContent) {
		if (!isFinishing()) {
			View view = LayoutInflater.from(this).inflate(R.layout.wlan_login_dialog, null);
			final AlertDialog mDialog = new AlertDialog.Builder(this).create();
			view.setPadding(32, 0, 32, 0);
			mDialog.show();
			// The inflated view is set as the window content after show(); the transparent
			// ColorDrawable removes the default dialog background.
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.getWindow().setContentView(view);
			mDialog.setCancelable(true);
			// The back key closes the dialog, but a tap outside it does not.
			mDialog.setCanceledOnTouchOutside(false);

			Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			
			TextView leftTxt = (TextView) view.findViewById(R.id.dialog_left);
			leftTxt.setText(leftStr);
			
			TextView contentTxt = (TextView) view.findViewById(R.id.dialog_content);
			contentTxt.setText(content);
			
			Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
			dialog_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// ACTION_SENDTO with an smsto URI opens a messaging app with the number and
					// sms_body filled in; the user still has to send the message.
					Uri smsToUri = Uri.parse("smsto:10010");  
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
					intent.putExtra("sms_body", msgContent);  
					startActivity(intent); 
				}
			});

		}
	}
	
	/**
	 * 未登录成功时清除保存的账号信息
	 */
	private void clearSaveInfo(){
		 // The account is wiped only when the last login did not succeed.
		 boolean isLoginSuccess = SharedPreferencesUtil.getBoolean(this, "wlanIsLoginSuccess", false);
		 if(!isLoginSuccess){
			 SharedPreferencesUtil.putString(WlanNewLoginActivity.this, "myWlanUserName", "");
			 SharedPreferencesUtil.putString(WlanNewLoginActivity.this, "myWlanUserPwd", "");
			 SharedPreferencesUtil.putBoolean(WlanNewLoginActivity.this, "isRememberMyWlanInfo", isRemberCb.isChecked());
		 }
	}
}
