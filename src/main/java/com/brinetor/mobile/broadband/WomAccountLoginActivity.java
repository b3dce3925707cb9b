/*
 * Logs a user in with a phone number and service password, then asks for the broadband bind state
 * and hands the result back to the calling activity. attemptLogin validates the two fields into
 * phoneNum and passwd. loadInfo sends the first login request; on success, saveLoginInfo persists
 * the account and queryBindState sends a second request built from the same fields. Two other
 * buttons open child login screens, and onActivityResult re-wraps their results. Every RESULT_OK
 * Intent carries a serializable "data" result plus an "opty" code telling which path produced it.
 */
package com.brinetor.mobile.broadband;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.DialogUtils;
import com.brinetor.mobile.utils.HashAlgorithms;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.LoginReqBean;
import com.brinetor.mobile.wom.bean.comm.LoginResBean;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.hb.HeartBeatUtil;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.wom.floatview.FloatWindowService;

import java.util.List;

@ContentViewById(R.layout.activity_login)
public class WomAccountLoginActivity extends BaseActivity {
	private static final String TAG = WomAccountLoginActivity.class.getSimpleName();

	/**
	 * The click attribute names loginButtonClick, so that method's name and View parameter must
	 * keep matching it.
	 */
	@ViewById(click = "loginButtonClick", value = R.id.login_btn)
	Button loginBtn;
	
	@ViewById(R.id.phone_number_et)
	EditText mPhoneNumEt;

	@ViewById(R.id.passwd_et)
	EditText mPasswdEt;
	
	@ViewById(value = R.id.broadband_login_layer)
	View broadbandLoginLayer;
	
	@ViewById(value = R.id.broadband_speed_login)
	LinearLayout broadbandSpeedLogin;
	
	@ViewById(value = R.id.broadband_account_login)
	LinearLayout broadbandAccountLogin;
	
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar  mUIActionBar;

	@ViewById(click = "changePasswdBtnClick", value = R.id.change_password_btn)
	Button changePasswdBtn;
	
	@ViewById(click = "pwdHelpClick", value = R.id.pwd_help_img)
	ImageView helpImg;

	/**
	 * Last values read from the two fields by attemptLogin; getRequestData, getBbLoginReqBean and
	 * saveLoginInfo all read these, so attemptLogin must run before any request is built.
	 */
	private String phoneNum;
	private String passwd;

	/**
	 * Created in initData and used later by startFloatBallService and saveLoginInfo, so both
	 * depend on initData having run first.
	 */
	UserInfoSharedPreferences shared;
	/**
	 * Set in getRequestData for each login attempt and persisted by saveLoginInfo, so the stored
	 * value is the one from the request that succeeded.
	 */
	private int aliasHashCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getResources().getString(R.string.login));
		broadbandLoginLayer.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		shared = new UserInfoSharedPreferences(this);

		phoneNum = shared.getPhoneNumber();
		if (!TextUtils.isEmpty(phoneNum)) {
			mPhoneNumEt.setText(phoneNum);
		}

		// passwd is only pre-filled when a stored value exists; attemptLogin re-reads both fields
		// anyway, so the fields are what count.
		String tempPasswd = shared.getPasswd();
		if (!TextUtils.isEmpty(tempPasswd)) {
			passwd = tempPasswd;
			mPasswdEt.setText(passwd);
		}

		boolean isLogout = shared.isLoginOut();
		// Auto-login only runs when both a phone number and a password were stored and the user
		// has not logged out; saveLoginInfo clears the logout flag after each success.
		if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(tempPasswd) && !isLogout) {
			attemptLogin();
		}
	}

	@Override
	public void addListener() {
		broadbandAccountLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DBUtil.saveClickLog("2.0.5.2");
				HbDataBaseHelper.incrementCount(WomAccountLoginActivity.this,"2.0.5.2");
				Intent intent = new Intent(WomAccountLoginActivity.this,BbServicesLoginActivity.class);
				intent.putExtra("flag", 0);
				// Request code 100 is mapped to opty 3 in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
		
		broadbandSpeedLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DBUtil.saveClickLog("2.0.5.3");
				HbDataBaseHelper.incrementCount(WomAccountLoginActivity.this,"2.0.5.3");
				Intent intent = new Intent(WomAccountLoginActivity.this,BbSpeedLoginActivity.class);
				// Request code 101 is mapped to opty 2 in onActivityResult.
				startActivityForResult(intent,101);
			}
		});
	}

	public void loginButtonClick(View view) {
		DBUtil.saveClickLog("2.0.5.1");
		HbDataBaseHelper.incrementCount(this,"2.0.5.1");
		attemptLogin();
	}
	public void changePasswdBtnClick(View view) {
		changePasswd();
	}
	public void pwdHelpClick(View view) {
		// Help text stored under "pwd_help_spwd" wins; an empty or missing value falls back to the
		// bundled pwd_help string.
		String spwd = SharedPreferencesUtil.getString(this, "pwd_help_spwd", "");
		if (TextUtils.isEmpty(spwd)) {
			spwd = getString(R.string.pwd_help);
		}
		final View helpView = LayoutInflater.from(this).inflate(R.layout.pwd_help_dialog, null);
		final Dialog helpDialog = DialogUtils.getFullTranDialog(this, helpView);
		TextView textView = (TextView) helpView.findViewById(R.id.pwd_help_text_wrap);
		Button button = (Button) helpView.findViewById(R.id.pwd_help_close_btn);
		View topView = helpView.findViewById(R.id.pwd_help_top_view);
		// One listener serves both the close button and the top view, so tapping either dismisses
		// the dialog.
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		};
		textView.setText(StringUtils.toDBC(spwd));
		button.setOnClickListener(listener);
		topView.setOnClickListener(listener);
		helpDialog.show();
	}
	
	/**
	 * Reads both fields, and either sends the login or focuses the first offending field and shows
	 * a short toast.
	 */
	private void attemptLogin() {
		phoneNum = mPhoneNumEt.getText().toString();
		passwd = mPasswdEt.getText().toString();

		boolean cancel = false;
		View focusView = null;
		String msg = null;
		// The checks run in order and only the first match applies; for example, a filled phone
		// number that fails isPhoneNum reports the format even if the password is also empty.
		if (TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(passwd)) {
			msg = "请输入手机号和服务密码！";
			focusView = mPhoneNumEt;
			cancel = true;
		} else if (TextUtils.isEmpty(phoneNum)) {
			msg = "请输入手机号！";
			focusView = mPhoneNumEt;
			cancel = true;
		} else if (!StringUtils.isPhoneNum(phoneNum)) {
			msg = "请输入正确的11位手机号！";
			focusView = mPhoneNumEt;
			cancel = true;
		} else if (TextUtils.isEmpty(passwd)) {
			msg = "请输入服务密码！";
			focusView = mPasswdEt;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
			MyToast.show(this, msg, Toast.LENGTH_SHORT);
		} else {
			loadInfo();
		}

	}

	/**
	 * Shows the loading dialog and posts the login request; the dialog is dismissed here only on
	 * failure or a network error.
	 */
	private void loadInfo() {
		LoadingDialog.showDialog(this);
		LoginReqBean bean = getRequestData();
		HttpTools.addRequest(WomAccountLoginActivity.this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, response);
				LoginResBean bean = new LoginResBean(response);
				// On success the loading dialog stays up, because queryBindState shows it again
				// and its listener dismisses it when the second request ends.
				if (bean.isSuccess()) {
					womLoginCallBack(bean);
					queryBindState();
					startFloatBallService();
				} else {
					LoadingDialog.dismissDialog(WomAccountLoginActivity.this);
					MyToast.show(WomAccountLoginActivity.this, bean.getMessage(), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(WomAccountLoginActivity.this);
				MyToast.show(WomAccountLoginActivity.this, "连接服务器失败！");
				MLog.e(TAG, erro.toString());
			}
		});
	}
	
	/**
	 * Starts FloatWindowService only when the stored float-ball switch is on and the service is
	 * not already listed as running.
	 */
	private void startFloatBallService () {
		boolean flag = shared.getFloatBallSwitchState();
		if (!isServiceRunning(WomAccountLoginActivity.this, "com.wom.floatview.FloatWindowService") && flag) {
			Intent intent = new Intent(this,FloatWindowService.class);
        	this.startService(intent);
		}
	}
	
	 /**
	  * Scans at most 30 running services for an exact class-name match; an empty list returns
	  * false at once.
	  */
	 private boolean isServiceRunning(Context mContext, String className) {
		 boolean isRunning = false;
		 ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		 List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		 if (!(serviceList.size() > 0)) {
			 return false;
		 } 
		 for (int i = 0; i < serviceList.size(); i++) {
			 if (serviceList.get(i).service.getClassName().equals(className) == true) {
				 isRunning = true;
				 break;
			 }
		}
		return isRunning;
	}

	/**
	 * Builds the login request from phoneNum and passwd plus device details, login type "1" and a
	 * random-password flag of 1.
	 */
	private LoginReqBean getRequestData() {
		LoginReqBean bean = new LoginReqBean();
		bean.setPhoneNum(phoneNum);
		bean.setPasswd(passwd);
		bean.setOsVersion(MobileInfoUtils.getSysVersion());
		bean.setModel(MobileInfoUtils.getModel());
		bean.setOtherTools(MobileInfoUtils.getInstallAppsList(this));
		bean.setLoginType("1");
		String currentTime = StringUtils.timeMillisToString(0, "yyyyMMddHHmmss");
		// The token is the absolute FNV hash of the phone number with the 14-character
		// yyyyMMddHHmmss string appended. It is kept in aliasHashCode so saveLoginInfo can store
		// the same value.
		aliasHashCode = Math.abs(HashAlgorithms.FNVHash1(phoneNum+currentTime));
		bean.setToken(aliasHashCode+"");
		bean.setCurrentTime(StringUtils.timeMillisToString(0, "yyyyMMddHHmmss"));
		bean.setRunningTime(AppInfo.getAppElapsedTime(this) + "");
		bean.setIp(MobileInfoUtils.getIpAddress());
		bean.setIsRandomPasswd(1);
		return bean;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {		
			Intent intent = new Intent();
			switch (requestCode) {
			case 100:
				intent.putExtra("opty", 3);
				break;
			case 101:
				intent.putExtra("opty", 2);
			}
			// The child is expected to return an Intent holding a BbLoginResBean under "data"; it
			// is re-packed unchanged for this activity's caller.
			BbLoginResBean bean = (BbLoginResBean) data.getSerializableExtra("data");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", bean);
			intent.putExtras(mBundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Marks the login state as changed, persists the account, starts heartbeat collection and
	 * broadcasts the login-state action, in that order, before the bind-state query runs.
	 */
	private void womLoginCallBack(LoginResBean response) {
		SingletonData.getInstance().loginStateChanged = true;
		saveLoginInfo(response);
		HeartBeatUtil.startCollectData(WomAccountLoginActivity.this);
		Intent intent = new Intent();
        intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
        sendBroadcast(intent);
	}

	/**
	 * 用户登录获取绑定状态
	 */
	private void queryBindState(){
		LoadingDialog.showDialog(this);
		BbLoginReqBean reqBean = getBbLoginReqBean();
		HttpTools.addRequest(this, reqBean, listener);
	}

	/**
	 * Uses the same phoneNum and passwd as the login request, with opty 1 and tp 2; BbUtils adds
	 * the remaining common parameters.
	 */
	private BbLoginReqBean getBbLoginReqBean() {
		BbLoginReqBean reqBean = new BbLoginReqBean();
		reqBean.ud = phoneNum;
		reqBean.ps = passwd;
		reqBean.opty = 1;
		reqBean.tp = 2;
		BbUtils.addOtherParameters(this, reqBean);
		return reqBean;
	}
	/**
	 * Handles the bind-state reply: success returns the BbLoginResBean to the caller with opty 1
	 * and closes this screen.
	 */
	private HttpTools.ResponseListener listener  = new HttpTools.ResponseListener() {
		
		@Override
		public void onResponse(String response, int code) {
			LoadingDialog.dismissDialog(WomAccountLoginActivity.this);
			BbLoginResBean bean = new BbLoginResBean(response);
			if(bean.isSuccess()){
				Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", bean);
					intent.putExtras(mBundle);
					intent.putExtra("opty", 1);
					setResult(Activity.RESULT_OK, intent);
					finish();
			}else {
				// On failure the screen stays open with a message, though the login already saved
				// by saveLoginInfo remains in place.
				MyToast.show(WomAccountLoginActivity.this, bean.getMessage());
			}
		}
		
		@Override
		public void onErrorResponse(VolleyError erro, int code) {
			LoadingDialog.dismissDialog(WomAccountLoginActivity.this);
			MyToast.show(WomAccountLoginActivity.this, "网络连接失败");
			
		}
	}; 
	

	/**
	 * Writes the account to both UserInfoSharedPreferences and MultiSharedPre, so readers of
	 * either store see the same phone number, token and login flag.
	 */
	private void saveLoginInfo(LoginResBean response) {
		shared.setPhoneNumber(phoneNum);
		MultiSharedPre.setPhoneNumber(this, phoneNum);
		shared.setPasswd(passwd);
		shared.setToken(response.getToken());
		MultiSharedPre.setTk(this, response.getToken());
		shared.setUserName(response.getUserName());
		shared.setUserType(response.getUserType());
		shared.setIsLogin(true);
		MultiSharedPre.setIsLogin(this, true);
		shared.setLoginTime(System.currentTimeMillis());
		shared.setIsAutoLogin(true);
		// Clearing the logout flag lets initData auto-login on the next visit.
		shared.setIsLoginOut(false);
		SharedPreferencesUtil.putInt(this, "aliasHashCode", aliasHashCode);
		SharedPreferencesUtil.putString(this, "OutAccountTip", response.getTip());
	}
	
	/**
	 * Shows a dialog asking for a new password; OK opens an SMS composer with "MMCZ#" followed by
	 * that password, and Cancel just closes the dialog.
	 */
	private void changePasswd() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_passwd, null);
		final Dialog mDialog = new Dialog(this);
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(view);
		final TextView newPwd1Tv = (TextView) view.findViewById(R.id.new_pwd);
		Button ok = (Button) view.findViewById(R.id.login_update_ok);
		Button cancel = (Button) view.findViewById(R.id.login_update_cancel);
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String newPwd1 = newPwd1Tv.getText().toString();
				// An empty password shows a toast and keeps the dialog open; only a non-empty one
				// opens the SMS composer and dismisses the dialog.
				if (TextUtils.isEmpty(newPwd1)) {
					Toast.makeText(WomAccountLoginActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10010"));
					intent.putExtra("sms_body", "MMCZ#" + newPwd1);
					startActivity(intent);
					mDialog.dismiss();
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		// The Umeng resume and pause calls pair up, so each onResume here has a matching onPause.
		UmengUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengUtils.onPause(this);
		super.onPause();
	};
}
