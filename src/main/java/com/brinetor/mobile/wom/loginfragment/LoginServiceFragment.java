/*
 * Runs the service-password login screen. onCreateView binds the form and calls init, which reads
 * the launch extras and saved credentials and may start a login on its own; attemptLogin checks
 * the input, loadInfo posts the LoginReqBean built by getRequestData, and parseResponse sends a
 * success to loginSuccess or broadbandLoginSuccess. Both success paths first run womLoginCallBack,
 * which saves the session to shared preferences and starts background services. The fields that
 * init fills (startActivityType, cls, url, data, isBroadBand) decide what happens after success.
 * In broadband mode, a bind-check reply or a broadband sub-login result is handed back to the
 * caller as a BbLoginResBean, tagged with an opty value.
 */
package com.brinetor.mobile.wom.loginfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.BbServicesLoginActivity;
import com.brinetor.mobile.broadband.BbSpeedLoginActivity;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.meal.MyDetailBillActivity;
import com.brinetor.mobile.message.MessageDetailsActivity;
import com.brinetor.mobile.points.ExchangeGiftActivity;
import com.brinetor.mobile.points.ValueAddedServiceActivity;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.HashAlgorithms;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.bean.comm.LoginReqBean;
import com.brinetor.mobile.wom.bean.comm.LoginResBean;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.dialog.LoginIsPsdSimpleDialog;
import com.brinetor.mobile.wom.dialog.MyLoginDialog;
import com.brinetor.mobile.wom.hb.HeartBeatUtil;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.module.pedometer.stepserviceprovider.PersonProviderHelper;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.MyWebView;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.lorvotec.service.business.BDAPService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服務登陸Fragment
 */
public class LoginServiceFragment extends Fragment {
	private static final String TAG = LoginServiceFragment.class.getSimpleName();
	EditText mPhoneNumEt;// 登陸手機號
	EditText mPasswdEt;  // 登陸密碼
	Button loginBtn;     // 登陸按鈕
	Button changePasswdBtn;// 修改密碼按鈕

	View broadbandLoginLayer;
	LinearLayout broadbandAccountLogin;
	LinearLayout broadbandSpeedLogin;
	private boolean isBroadBand;

	UserInfoSharedPreferences shared;// 用戶信息存儲

	private String phoneNum;
	private String passwd;
	private String exchangeId;
	private String url;
	/**
	 * Serializable extra from the launching intent, passed on under the key "data" after a
	 * successful login of type 1 or 2.
	 */
	private Serializable data;
	/**
	 * Target activity for start type 2; if it is null, loginSuccess launches nothing and only
	 * finishes.
	 */
	private Class<?> cls;
	/**
	 * loginSuccess handles 1 (return a result), 2 (launch cls), 3 (open MainActivity) and 4 (open
	 * a gift page); any other value only sends the login broadcast and finishes.
	 */
	private int startActivityType = 0; //登陸後的跳轉類型
	MyLoginDialog dialog;
	/**
	 * Set in getRequestData and sent as the token, then saved under "aliasHashCode" by
	 * saveLoginInfo, so the saved value always comes from the latest request.
	 */
	private int aliasHashCode = 0; //服務的alias標識

	//寬帶綁定校驗的回調
	private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {
		@Override
		public void onResponse(String response, int code) {
			// The dialog is dismissed before the reply is parsed, so it closes on both success and
			// failure.
			LoadingDialog.dismissDialog(getActivity());
			BbLoginResBean bean = new BbLoginResBean(response);
			if (bean.isSuccess()) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", bean);
				intent.putExtras(mBundle);
				intent.putExtra("opty", 1);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				MyToast.show(getActivity(), bean.getMessage());
			}
		}

		@Override
		public void onErrorResponse(VolleyError erro, int code) {
			LoadingDialog.dismissDialog(getActivity());
			MyToast.show(getActivity(), "网络连接失败");
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_service_login,null);

        mPhoneNumEt = (EditText) mView.findViewById(R.id.login_service_phone_number_et);
        mPasswdEt = (EditText) mView.findViewById(R.id.login_service_passwd_et);
        loginBtn = (Button) mView.findViewById(R.id.login_service__btn);
        changePasswdBtn =  (Button) mView.findViewById(R.id.change_password_btn);

		broadbandLoginLayer = mView.findViewById(R.id.broadband_login_layer);
		broadbandAccountLogin =  (LinearLayout) mView.findViewById(R.id.broadband_account_login);
		broadbandSpeedLogin = (LinearLayout) mView.findViewById(R.id.broadband_speed_login);


		// Must run after the views are bound, because init writes into mPhoneNumEt and may call
		// attemptLogin, which reads both input fields.
		init();

		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				attemptLogin();
			}
		});


		changePasswdBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changePasswd();
			}
		});

		return mView;
	}

	/**
	 *  初始化
	 */
    private void init(){
		// All of these launch extras are optional; missing ones fall back to false, 0 or null.
		isBroadBand = getActivity().getIntent().getBooleanExtra("BroadBand", false);
    	exchangeId = getActivity().getIntent().getStringExtra("exchangeid");
    	startActivityType = getActivity().getIntent().getIntExtra("startType", 0);
    	url = getActivity().getIntent().getStringExtra("url");
    	data = getActivity().getIntent().getSerializableExtra("data");
    	cls = (Class<?>) getActivity().getIntent().getSerializableExtra("activity");

        //獲取登陸信息
    	shared = new UserInfoSharedPreferences(getActivity());
     	phoneNum = shared.getPhoneNumber();
		// Only the phone box is pre-filled; the saved password is held in the passwd field.
		if (!TextUtils.isEmpty(phoneNum)) {
			mPhoneNumEt.setText(phoneNum);
		}
		String  tempPasswd = shared.getPasswd();
      	 if (!TextUtils.isEmpty(tempPasswd)) {
      		passwd = tempPasswd;
		 }

		broadbandUI();

		boolean isLogout =  shared.isLoginOut();

		// Start types 1 and 2 mean another screen sent the user here, so a prompt to log in first
		// is shown.
		if(startActivityType ==1 || startActivityType == 2){
			MyToast.show(getActivity(), "请先登录沃助手", Toast.LENGTH_LONG);
		}
		//有保存的賬號密碼且未退出、未自動登陸過時自動登陸
			 if(!TextUtils.isEmpty(phoneNum)&&!TextUtils.isEmpty(tempPasswd)&&!isLogout&&!SingletonData.getInstance().mAutoLoginComplete){
				 attemptLogin();
			 }
    }
	/**
	 * 寬帶相關ui
	 */
	public void broadbandUI() {
		// The broadband entry points get listeners only in broadband mode; request codes 100 and
		// 101 are matched in onActivityResult.
		if (isBroadBand) {
			broadbandLoginLayer.setVisibility(View.VISIBLE);
			broadbandAccountLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengUtils.reportEvent(getActivity(), "broadbandservice_05_04");
					Intent intent = new Intent(getActivity(), BbServicesLoginActivity.class);
					intent.putExtra("flag",0);
					startActivityForResult(intent, 100);
				}
			});
			broadbandSpeedLogin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengUtils.reportEvent(getActivity(), "broadbandservice_05_06");
					Intent intent = new Intent(getActivity(), BbSpeedLoginActivity.class);
					startActivityForResult(intent, 101);
				}
			});
		}
	}
	/**
	 * 登陸之前的校驗
	 */
	private void attemptLogin() {
		// Both values are read fresh from the input boxes, replacing whatever init stored.
		phoneNum = mPhoneNumEt.getText().toString();
		passwd = mPasswdEt.getText().toString();
		boolean cancel = false;
		View focusView = null;
		String msg = null;

		// Check for a valid phone number.
		if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
			msg ="请输入正确的中国联通手机号码！";
			focusView = mPhoneNumEt;
			cancel = true;
		} else if (TextUtils.isEmpty(passwd)) {
			msg = "请输入您的服务密码！";
			focusView = mPasswdEt;
			cancel = true;
		}

		if (cancel) {
			// Focus moves to the field that failed, and no request is sent.
			focusView.requestFocus();
			MyToast.show(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			loadInfo();
		}
	}

	/**
	 * 發送登陸請求
	 */
	private void loadInfo(){
		// The loading dialog shown here is dismissed in both callbacks below.
		LoadingDialog.showDialog(getActivity());
		final LoginReqBean bean = getRequestData();
		HttpTools.addRequest(getActivity(), bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String res, int flag) {
				LoadingDialog.dismissDialog(getActivity());
				parseResponse(res);
			}

			@Override
			public void onErrorResponse(VolleyError erro, int flag) {
				LoadingDialog.dismissDialog(getActivity());
				MyToast.show(getActivity(), "连接服务器失败！");
			}
		});
	}

	/**
	 * 設置發送登陸請求的參數
	 * @return
	 */
	private LoginReqBean getRequestData(){
		// Builds the login request from the phoneNum and passwd values that attemptLogin has just
		// read, plus device details from MobileInfoUtils and AppInfo.
		LoginReqBean bean = new LoginReqBean();
		bean.setPhoneNum(phoneNum);
		bean.setPasswd(passwd);
		bean.setOsVersion(MobileInfoUtils.getSysVersion());
		bean.setModel(MobileInfoUtils.getModel());


		bean.setOtherTools(MobileInfoUtils.getInstallAppsList(getActivity()));
		bean.setLoginType("1");

		//获取时间戳用于生成服务标识
		String currentTime = StringUtils.timeMillisToString(0L, "yyyyMMddHHmmss");
		// The alias is the absolute FNV hash of phoneNum joined to the formatted time string; it
		// is kept in aliasHashCode so saveLoginInfo can store the same number.
		aliasHashCode = Math.abs(HashAlgorithms.FNVHash1(phoneNum + currentTime));
		bean.setToken(aliasHashCode + "");
		// The time string is formatted again here rather than reusing currentTime.
		bean.setCurrentTime(StringUtils.timeMillisToString(0L, "yyyyMMddHHmmss"));
		bean.setRunningTime(AppInfo.getAppElapsedTime(getActivity()) + "");
		bean.setIp(MobileInfoUtils.getIpAddress());
		bean.setIsRandomPasswd(1);
		bean.setVendors(AppInfo.getPhoneVendor());

		bean.lst = "2";//服务登陆
		return bean;
	}

	/**
	 * 解析登陸的返回數據
	 * @param res
	 */
	private void parseResponse(String res){
		// Four outcomes: success goes to the broadband or normal handler; otherwise getIna() == 1
		// opens the external-app dialog, getFlag() "0" opens the default-password dialog, and
		// anything else shows the server message.
		LoginResBean response = new LoginResBean(res);
		if (response.isSuccess()){
			//登陸成功以後的處理
			if(isBroadBand){
				broadbandLoginSuccess(response);
			}else{
				loginSuccess(response);
			}

			//沃訪問更新沃運動的服務標識（即服務登陸alias）
			PersonProviderHelper.update(getActivity().getApplicationContext(), phoneNum);
		} else {
			if (response.getIna() == 1) {		//0 - 默认, 1 - 跳到外部页面
				String tur = response.tur;
				toAppWhat(response.getPc(), response.getMessage(),tur);
			} else {
				if (response.getFlag().equals("0")) {	//判斷是否是默認密碼
					//彈出修改默認密碼的Dialog
					String message = response.getMessage();
					String phone = mPhoneNumEt.getText().toString();
					LoginIsPsdSimpleDialog dialog = new LoginIsPsdSimpleDialog(getActivity(), phone, message);
					dialog.show();
				} else {
					MyToast.show(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * 登陸成功後的邏輯處理
	 * @param response
	 */
	private void loginSuccess(LoginResBean response){
		// The session is saved before any navigation, so the screen that opens next already sees
		// the logged-in state.
		womLoginCallBack(response);
		//跳轉邏輯的處理
		if (startActivityType == 1) {       //不需要做跳轉
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", data);
			intent.putExtras(mBundle);
			getActivity().setResult(Activity.RESULT_OK, intent);
		} else if (startActivityType == 2) {
			if (cls != null){		//登錄頁啟動時帶有目標activity
				Intent intent = new Intent();
				intent.setClass(getActivity(), cls);
				// A message-detail target also gets the msgId, isPush and isShowBar extras that
				// were passed to this screen.
				if (cls.equals(MessageDetailsActivity.class)) {
					intent.putExtra("msgId", getActivity().getIntent().getStringExtra("msgId"));
					intent.putExtra("isPush", getActivity().getIntent().getBooleanExtra("isPush", false));
					intent.putExtra("isShowBar", getActivity().getIntent().getIntExtra("isShowBar", 0));
				}
				if (cls.equals(MyWebView.class)) {
					intent.putExtra("url", url);
				}
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", data);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		} else if (startActivityType == 4) {    //積分換禮跳轉到禮品的詳情頁面
			// Type 4 reads a GiftInfoReqBean extra; giftType 4 opens ValueAddedServiceActivity and
			// any other type opens ExchangeGiftActivity.
			GiftInfoReqBean bean = (GiftInfoReqBean) getActivity().getIntent().getSerializableExtra("GiftInfoReqBean");
			if (bean.giftType == 4) {
				ValueAddedServiceActivity.startValueAddedServiceActivity(getActivity(), bean, true, true);
			}else {
				ExchangeGiftActivity.startExchangeGiftActivity(getActivity(), bean, true, true);
			}
		}
		// This is a separate check from the chain above: type 3 opens MainActivity and sends no
		// broadcast, while types 0, 1, 2 and 4 send the login-state broadcast.
		if (startActivityType == 3) {
			Intent toIntent = new Intent(getActivity(), MainActivity.class);	//沃首頁的入口
			getActivity().startActivity(toIntent);
		} else {
			//發送廣播刷新其他組件登陸狀態的更新
			Intent intent = new Intent();
			intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
			getActivity().sendBroadcast(intent);
		}
		// Reached on every path through loginSuccess, so the login screen always closes after a
		// normal success.
		getActivity().finish();
	}

	/**
	 * 沃登陸成功的回調
	 * @param response
	 */
	private  void womLoginCallBack(LoginResBean response){
		//清空详情账单的查询时间
		SharedPreferencesUtil.putLong(getActivity(), "detail_time", 0L);
		MyDetailBillActivity.haveInto = false;

		//開啟懸浮球服務並標記登陸狀態變化
		startFloatBallService();
		// These SingletonData flags let other components see that the login state changed.
		SingletonData.getInstance().loginStateChanged = true;
		SingletonData.getInstance().isQueryFlowDetails = false;

		//存儲其他登陸信息 (開機自啟動 用戶的真實名稱 等)
		saveLoginInfo(response);
		//開啟心跳匯報狀態數據
		HeartBeatUtil.startCollectData(getActivity());
	}

	/**
	 * 登陸成功後進行的邏輯
	 * @param bean
	 */
	private void broadbandLoginSuccess(LoginResBean bean){

		// When getPc() is "1", the session is saved, a bind-check request is sent and the
		// broadcast goes out; the activity is finished later, only if the listener gets a success.
		// Any other getPc() value opens MainActivity without finishing this screen.
		womLoginCallBack(bean);

		//登陸成功後查詢綁定表二次校驗
		if ("1".equals(bean.getPc())) {
			queryBindState();
			//發送廣播刷新其他組件登陸狀態的更新
			Intent intent = new Intent();
			intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
			getActivity().sendBroadcast(intent);
		}else{
			LoadingDialog.dismissDialog(getActivity());
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 二次校驗登陸數據
	 */
	private void queryBindState(){
		LoadingDialog.showDialog(getActivity());
		BbLoginReqBean reqBean = getBbLoginReqBean();
		HttpTools.addRequest(getActivity(), reqBean, listener);
	}

	/**
	 * 二次校驗發送的參數
	 * @return
	 */
	private BbLoginReqBean getBbLoginReqBean() {
		BbLoginReqBean reqBean = new BbLoginReqBean();
		// Sends the same phone and password used for the login that just succeeded, with opty 1
		// and tp 2; BbUtils adds the rest of the parameters.
		reqBean.ud = phoneNum;
		reqBean.ps = passwd;
		reqBean.opty = 1;
		reqBean.tp = 2;
		BbUtils.addOtherParameters(getActivity(), reqBean);
		return reqBean;
	}

	/**
	 * 沃的後台服務開啟
	 */
	private void startFloatBallService(){
		WomApplication.getInstance().startFloatBallService();
	}

	/**
	 * 登陸的shared 信息保存
	 * @param response
	 */
	private void saveLoginInfo(LoginResBean response) {
		// The phone, token, login flag, pc and user type are written both to
		// UserInfoSharedPreferences and to MultiSharedPre.
		shared.setPhoneNumber(phoneNum);
		MultiSharedPre.setPhoneNumber(getActivity(), phoneNum);
		shared.setPasswd(passwd);
		shared.setPc(response.getPc());
		shared.setToken(response.getToken());
		MultiSharedPre.setTk(getActivity(), response.getToken());
		shared.setUserName(response.getUserName());
		shared.setUserType(response.getUserType());
		shared.setPt(response.pt);
		shared.setIsLogin(true);
		MultiSharedPre.setIsLogin(getActivity(), true);
		MultiSharedPre.setPc(getActivity(), response.getPc());
		MultiSharedPre.setUserType(getActivity(), response.getUserType());
		shared.setLoginTime(System.currentTimeMillis());
		shared.setIsAutoLogin(true);
		shared.setIsLoginOut(false);
		// The float-ball switch is saved as on only when bo equals 1.
		shared.setFloatBallSwitchState(response.bo == 1);
		shared.setToPlace(response.getRc());
		shared.setPushTags(response.getTags());
		shared.setSmsOrService("2");
		SharedPreferencesUtil.putInt(getActivity(), "aliasHashCode", aliasHashCode);
		SharedPreferencesUtil.putString(getActivity(), "OutAccountTip", response.getTip());

		//登陸成功後這裡開起心跳服務
		BDAPService.bindService(WomApplication.getInstance(), "1".equals(response.getPc()), phoneNum);
		// The heart service starts only when it is not already running and pc is "1"; stopService
		// is called only when pc is not "1".
		if (!MyPhoneUtil.signalServiceIsStart(WomApplication.getInstance(),
				"com.rensalia.power.wow.service.impl.HeartService") && "1".equals(response.getPc())) {
			Intent myIntent = new Intent();
			myIntent.setAction(HeartService.class.getName());
			myIntent.setPackage(WomApplication.getInstance().getPackageName());
			myIntent.putExtra("isFirst", true);
			WomApplication.getInstance().startService(myIntent);
			StringUtils.saveCurrentSystemTime(WomApplication.getInstance());
		} else if (!"1".equals(response.getPc())) {
			WomApplication.getInstance().stopService(new Intent(WomApplication.getInstance(), HeartService.class));
		}

	}

	/**
	 * 修改用戶登陸密碼的邏輯
	 */
	private void changePasswd(){
		// Shows a dialog for a new six-digit password, which is sent by SMS rather than by a
		// request from this app.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_passwd, null);
		final Dialog mDialog = new Dialog(getActivity());
		view.setPadding(32, 0, 32, 0);
        mDialog.show();
		// The background is set after show(), once the dialog has its window.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(view);
		final TextView newPwd1Tv = (TextView) view.findViewById(R.id.new_pwd);
		Button ok = (Button) view.findViewById(R.id.login_update_ok);
		Button cancel = (Button) view.findViewById(R.id.login_update_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPwd1 = newPwd1Tv.getText().toString();
				// For example "654321" passes, "123456" and "000000" are rejected as too simple,
				// and "12345" fails the length check.
				if (!TextUtils.isEmpty(newPwd1) && newPwd1.length() == 6) {
					if (!newPwd1.equals("000000") && !newPwd1.equals("123456")) {
						// Opens the SMS composer addressed to smsto:10010, with the body "MMCZ#"
						// followed by the new password; the user still has to send it.
						Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10010"));
						intent.putExtra("sms_body", "MMCZ#" + newPwd1);
						startActivity(intent);
						mDialog.dismiss();
					} else {
						Toast.makeText(getActivity(), "您的密码过于简单，请重新输入", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请输入6位服务密码", Toast.LENGTH_SHORT).show();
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
	public void onPause() {       
		super.onPause();
		UmengUtils.onPause(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UmengUtils.onResume(getActivity());
	}


	/**
	 *  根據pc啟動對應的應用或打開下載地址
	 * @param tur
	 */
	private void toAppWhat(final String pc, String msg, final String tur) {
		// Only pc "3" or "4" opens an app or link on confirm; any other pc value just closes the
		// dialog.
		dialog = new MyLoginDialog(getActivity(), msg, "确定", "取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.dialog_item_button_sure://確定
					if ("3".equals(pc)) {
						isAppWhat("com.brinetor.mobile.wom.sc", tur);
					} else if ("4".equals(pc)) {
						isAppWhat("com.brinetor.mobile.wom.gz", tur);
					}
					dialog.show.cancel();
					break;
				case R.id.dialog_item_button_cancle://取消操作
					UmengUtils.reportEvent(getActivity(), "sidebar_00_06");
					dialog.show.cancel();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 根據包名啟用相應的軟件
	 * @param pakgeName 包名
	 * @param tur	一個用於去下載的地址
	 */
	private void isAppWhat(String pakgeName, String tur) {
		// An installed package is opened through its launch intent; otherwise tur is opened as a
		// URI with ACTION_VIEW.
		if (isAppInstalled(getActivity(), pakgeName)) {
			PackageManager packageManager = getActivity().getPackageManager();
			Intent  intent = new Intent();
			intent = packageManager.getLaunchIntentForPackage(pakgeName);
			startActivity(intent);
		} else {
			MLog.d("yr", "tur=" + tur);
			Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(tur));
			startActivity(intent);
		}
	}

	/**
	 * 判斷包名是否存在
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		// Builds a list of every installed package name and checks whether it holds packageName;
		// if getInstalledPackages returns null, the result is false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.d(TAG, "onActivityResult RESULT_OK："  + resultCode + ",requestCode:" + requestCode);
		// Results other than RESULT_OK are ignored, and this screen stays open.
		if (resultCode == Activity.RESULT_OK){
			Intent intent = new Intent();

			// Request code 100 (account login) maps to opty 3 and 101 (speed login) to opty 2; any
			// other code adds no opty extra.
			switch (requestCode) {
			case 100:
				intent.putExtra("opty", 3);
				break;
			case 101:
				intent.putExtra("opty", 2);
				break;
			default:
				break;
			}


			// The BbLoginResBean from the sub-login is passed on unchanged under "data" as this
			// activity's own result.
			BbLoginResBean bean = (BbLoginResBean) data.getSerializableExtra("data");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", bean);
			intent.putExtras(mBundle);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

}
