/*
 * Phone verification screen that either requests an SMS code or logs in with the code typed into
 * the password field. Both paths first check the stored user type and the 11-digit phone number,
 * then need a successful billing rule, taken from the intent's "data" extra or fetched by
 * reqBillRule, and finally require the service to be opened. LoginHelper and VCodeHelper report
 * back through the onEvent overloads. A countdown Handler locks the code button after a code is
 * sent, and an SMS receiver fills the password field.
 */
package com.garbefen.wom.wifi.module.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.broadcast.SMSReceiver;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.garbefen.wom.wifi.bean.BillingRuleReqBean;
import com.garbefen.wom.wifi.bean.BillingRuleResBean;
import com.garbefen.wom.wifi.common.event.AutoOpenEvent;
import com.garbefen.wom.wifi.common.event.LoginEvent;
import com.garbefen.wom.wifi.common.event.VCodeEvent;
import com.garbefen.wom.wifi.common.task.LoginHelper;
import com.garbefen.wom.wifi.common.task.VCodeHelper;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;
import com.garbefen.wom.wifi.utils.NumberUtil;
import com.garbefen.wom.wifi.view.ResizeLayout;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

@ContentViewById(R.layout.activity_wifi_phone_login)
public class WifiPhoneLoginActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewById(R.id.ui_action_bar)
	public UIActionBar mUIActionBar;

	@ViewById(R.id.user_phone_text)
	public TextView mLoginAccount;

	@ViewById(R.id.login_password)
	public EditText mLoginPassword;

	@ViewById(R.id.verification_code_btn)
	public TextView mVerificationCodeBtn;

	@ViewById(R.id.login_btn)
	public Button mLoginBtn;

	@ViewById(R.id.login_resize_layout)
	public ResizeLayout mResizeLayout;

	@ViewById(R.id.login_scroll_view)
	public ScrollView mLoginScrollView;

	private UserInfoSharedPreferences mUserInfo;

	private VCodeHelper mVCodeHelper;

	/**
	 * Null until it is parsed from the "data" extra or a reqBillRule response; getVCode and login
	 * check it before calling bussinessLimit.
	 */
	private BillingRuleResBean mBillingRuleBean;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes this thread's context class loader the one that loaded the activity, so lookups
		// through the context loader find the app's classes.
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		init();
		addBtnListener();
	}

	private void init() {
		mUIActionBar.addLeftText("", R.drawable.wifip_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mUIActionBar.setTitle("身份认证");
		mUserInfo = new UserInfoSharedPreferences(this);
		mVCodeHelper = new VCodeHelper(this);
		mLoginAccount.setText(mUserInfo.getPhoneNumber());

		// reqBillRule also writes its raw response into this extra, and onEvent(LoginEvent) passes
		// it on to WifiHomeActivity.
		if (getIntent().hasExtra("data")) {
			String data = getIntent().getStringExtra("data");
			mBillingRuleBean = new BillingRuleResBean(data);
		}
	}

	private void addBtnListener() {
		mVerificationCodeBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);

		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				MLog.d(TAG, "OnResize oldh:" + oldh + "," + "h:" + h);
				// Reacts only when the layout gets shorter, e.g. oldh 1800 → h 1000 scrolls to
				// y=1000; the 250 ms delay lets the new layout settle first.
				if (oldh > h) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoginScrollView.scrollTo(0, h);
						}
					}, 250);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verification_code_btn:
			getVCode();
			break;
		case R.id.login_btn:
			login();
			break;
		}

	}
	/**
	 * 业务限制
	 */
	private boolean bussinessLimit(){
		boolean limited;
		if (mBillingRuleBean.getMealOpen() == 0){
			LoadingDialog.dismissDialog(WifiPhoneLoginActivity.this);
			final MyAlertDialog instance = MyAlertDialog.getInstance(WifiPhoneLoginActivity.this);
			instance.withTitle("温馨提醒").withMessage("目前您还没有开通WiFi电话业务，开通后再进行相关操作").setButton1Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					instance.dismiss();
					toBusinessPage();
				}
			}).withButton1Text("免费开通");
			instance.show();
			limited = true;
		}else {
			limited = false;
		}

		return limited;
	}
	/**
	 * 跳转到业务办理页面开通业务
	 */
	private void toBusinessPage(){
		Intent intent = new Intent(this, BusinessAndRechargeActivity.class);
		intent.putExtra("Tag", "business_handling");
		startActivity(intent);
		// This activity finishes one second after the business page starts.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
	/**
	 * 4g/3g限制功能
	 */
	private boolean is4GCheck() {
		boolean b;
		if("3".equals(mUserInfo.getUserType())){
			MyToast.show(WifiPhoneLoginActivity.this,"");
			final MyAlertDialog instance = MyAlertDialog.getInstance(WifiPhoneLoginActivity.this);
			instance.withTitle("温馨提醒").withMessage("目前暂支持重庆联通2G/3G用户使用")
					.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							instance.dismiss();
						}
					}).hideButton2();
			instance.show();
			b  = true;
		}else{
			b = false;
		}
		return b;
	}

	/**
	 * The order is user type, phone length, phone format, billing rule, then service status; only
	 * after all of these does a code request go out.
	 */
	private void getVCode() {
		if (!is4GCheck()) {
			String account = mLoginAccount.getText().toString().trim();
			// A 10-digit entry such as "1380013800" fails here before the format check runs.
			if (StringUtils.isEmpty(account) || account.length() != 11) {
				MyToast.show(mAppContext, R.string.please_enter_username);
				return;
			}
			if (!NumberUtil.isCellPhone(account)) {
				MyToast.show(mAppContext, R.string.please_sure_username);
				return;
			}

			// reqBillRule calls getVCode again with flag 1 once a successful rule arrives, and
			// that second pass gets past this check.
			if (mBillingRuleBean == null || !mBillingRuleBean.isSuccess()) {
				reqBillRule(1);
				return;
			}
			if (bussinessLimit()) return;
			mVCodeHelper.getVCode(account);
		}

	}

	/**
	 * Unlike getVCode, the input checks run before the user-type check, so a blocked user with bad
	 * input sees the input toast instead.
	 */
	private void login() {
		String account = mLoginAccount.getText().toString().trim();
		String pwd = mLoginPassword.getText().toString().trim();
		if (StringUtils.isEmpty(account) || account.length() != 11) {
			MyToast.show(mAppContext, R.string.please_enter_username);
			mLoginAccount.requestFocus();
			return;
		}
		if (!NumberUtil.isCellPhone(account)) {
			MyToast.show(mAppContext, R.string.please_sure_username);
			return;
		}
		if (StringUtils.isEmpty(pwd)) {
			MyToast.show(mAppContext, R.string.please_enter_pwd);
			mLoginPassword.requestFocus();
			return;
		}

		if (is4GCheck()) return;

		if (mBillingRuleBean == null
				|| !(mBillingRuleBean.isSuccess())){
			reqBillRule(2);
			return;
		}
		if (bussinessLimit()) return;
		loginTask();
	}

	/**
	 * The fields are read again here because AutoOpenEvent can start login without going through
	 * login(); the result comes back as a LoginEvent.
	 */
	private void loginTask() {
		LoginHelper loginHelper = new LoginHelper();
		loginHelper.login(this,mLoginAccount.getText().toString().trim(),mLoginPassword.getText().toString().trim());
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The highest priority puts this receiver early in the ordered SMS broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSReceiver, intentFilter);
	}

	public void onEvent(LoginEvent event) {

		if (event.status) {
			MyToast.show(mAppContext, R.string.login_success);
			Intent intent = new Intent(this, WifiHomeActivity.class);
			intent.putExtra("data",getIntent().getStringExtra("data"));
			startActivity(intent);
			finish();
		} else {
			MLog.d(TAG, "onEvent:" + event.message);
			MyToast.show(mAppContext, event.message);
		}

	}

	public void onEvent(VCodeEvent event) {
		if (event.status) {
			// A successful code request starts the button countdown.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Starts login straight away, skipping the input and billing checks in login().
	 */
	public void onEvent(AutoOpenEvent event) {
		if (event.status) {
			loginTask();
		}
	}

	/**
	 * Message 0 sets the count to 60, and each message 1 decrements it, so the button shows 59
	 * down to 1 a second apart and is re-enabled on the tick that reaches 0.
	 */
	private Handler handler = new Handler() {
		private int countTime;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				countTime = 60;
				handler.sendEmptyMessage(1);
				break;
			case 1:
				countTime--;
				if (countTime > 0) {
					mVerificationCodeBtn.setEnabled(false);
					mVerificationCodeBtn.setText(getString(R.string.x_seconds,
							String.valueOf(countTime)));
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					mVerificationCodeBtn.setEnabled(true);
					mVerificationCodeBtn.setText(R.string.verification_code);
				}
				break;

			default:
				break;
			}
		}
	};

	private SMSReceiver mSMSReceiver = new SMSReceiver(
			new SMSReceiver.MessageListener() {

				@Override
				public void onReceived(String message) {
					// Whatever text SMSReceiver passes in overwrites the password field.
					mLoginPassword.setText(message);
				}
			});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mSMSReceiver);
	}

	/**
	 * A flag of 1 repeats getVCode and 2 repeats login after a successful fetch; any other value
	 * only stores the rule. Failures and network errors dismiss the loading dialog and show a
	 * toast.
	 */
	private void reqBillRule(final int flag) {
		LoadingDialog.showDialog(this);
		BillingRuleReqBean mBean = new BillingRuleReqBean();
		mBean.num = UserInfoSharedPreferences.getPhoneNumber(this);
		HttpTools.addRequest(this, mBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response,int what) {
						MLog.d(TAG, "response:" + response);
						mBillingRuleBean =  new BillingRuleResBean(response);
						if (mBillingRuleBean.isSuccess()){
							// Stores the raw response in this activity's intent so the later
							// forward at login success carries the fetched rule.
							getIntent().putExtra("data",response);
							switch (flag){
								case 1:
									getVCode();
									break;
								case 2:
									login();
									break;
							}
						}else {
							LoadingDialog.dismissDialog(WifiPhoneLoginActivity.this);
							MyToast.show(WifiPhoneLoginActivity.this, mBillingRuleBean.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error,int what) {
						LoadingDialog.dismissDialog(WifiPhoneLoginActivity.this);
						MyToast.show(WifiPhoneLoginActivity.this, "网络连接失败");
					}
				});
	}

}
