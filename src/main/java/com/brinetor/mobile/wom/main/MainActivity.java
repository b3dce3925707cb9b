/*
 * Runs the home screen: it binds WLAN services, registers receivers and the event bus, and either
 * waits behind a loading dialog for auto-login or refreshes at once. A refresh fans out
 * independent HttpTools requests whose callbacks fill the remainder texts, the red dots, dialogs
 * and the job badge, with state shared through SingletonData flags and shared preferences.
 * onResume chooses between launching the ad screen after a long enough absence via the home key, a
 * full refresh once Configs.MAIN_DATA_REFRESH has passed, or a partial refresh driven by
 * SingletonData change flags. Leaving the screen takes two back presses within 2000 ms, and the
 * second one releases services.
 */
package com.brinetor.mobile.wom.main;

import obvilor.ObviLorHandlingActivity;

import wellevel.bean.WelleVelListRequestBean;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.job.JobListActivity;
import com.brinetor.mobile.job.bean.CanRewardJobRequest;
import com.brinetor.mobile.job.bean.JobListRequestBean;
import com.brinetor.mobile.job.fragment.StartingJobsFragment;
import com.brinetor.mobile.job.model.DataLog;
import com.brinetor.mobile.meal.MyMealActivity;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.AdverActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.SetActivity;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.bean.comm.BoxMsgReqBean;
import com.brinetor.mobile.wom.bean.comm.BoxMsgResBean;
import com.brinetor.mobile.wom.bean.comm.FlowWarnReqBean;
import com.brinetor.mobile.wom.bean.comm.MainNewsReqBean;
import com.brinetor.mobile.wom.bean.comm.MainNewsResBean;
import com.brinetor.mobile.wom.bean.comm.ReminderReqBean;
import com.brinetor.mobile.wom.bean.comm.ReminderResBean;
import com.brinetor.mobile.wom.bean.comm.ShareMsgReqBean;
import com.brinetor.mobile.wom.bean.comm.ShareMsgResBean;
import com.brinetor.mobile.wom.bean.event.OutAccount;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.gdt.AdOpenReqBean;
import com.brinetor.mobile.wom.module.pedometer.StepService;
import com.brinetor.mobile.wom.module.pedometer.bean.PedometerTimeReqBean;
import com.brinetor.mobile.wom.module.pedometer.bean.PedometerTimeResBean;
import com.brinetor.mobile.wom.push.UploadTagAliasTask;
import com.brinetor.mobile.wom.service.DataInitService;
import com.brinetor.mobile.wom.service.MogoDataService;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.loopview.LoopPager;
import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.kyo.utils.Utils;
import com.calvetor.unicomcall.api.model.SipAccount;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.wom.floatview.bean.FloatWindowDatas;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentViewById(R.layout.activity_main)
public class MainActivity extends MyMenuSlidingActivity {
	protected static final String TAG = MainActivity.class.getSimpleName();

	@ViewById(R.id.main_ui_actionbar_home)
	RelativeLayout mUIActionBar;
	@ViewById(R.id.main_title_img)
	ImageView tilereddot;
	private Context mContext;

	/* 广告条的轮播 */
	@ViewById(R.id.banner_loop_view)
	LoopPager mBannerLoopPager;

	@ViewById(R.id.ad_layer)
	RelativeLayout adLayerLayout;
	private AdLayerUtil mAdLayerUtil;

	/* 模块的组建动态生成 */
	// 功能模块
	@ViewById(R.id.gridView)
	GridView moduleGridView;
	private ModuleLayerUtil mModuleLayerUtil;

	// 语音剩余
	@ViewById(R.id.call_remainder_tv)
	TextView callRemainderTv;
	// 流量剩余
	@ViewById(R.id.traffic_remainder_tv)
	TextView trafficRemainderTv;
	// 短信剩余
	@ViewById(R.id.msg_remainder_tv)
	TextView msgRemainderTv;

	@ViewById(R.id.mainactivity_remaining_sum_text)
	TextView msgRemainderTitleTv;

	@ViewById(R.id.main_meal_layout)
	LinearLayout mealLayerButton;

	@ViewById(R.id.tip_pop_close_btn)
	ImageView tipPopCloseBtn;
	@ViewById(R.id.tip_pop_text)
	TextView tipText;
	@ViewById(R.id.top_tip_layout)
	RelativeLayout topTipLayout;

	/**
	 * Stamps home_stop_time when the home key is pressed; adVerCal reads that stamp, registers
	 * this receiver on each resume, and onStop unregisters it.
	 */
	private HomeKeyEventBroadCastReceiver myHomeReceiver;

	/** 消息中心的消息通知气泡包括公告、个人消息 */
	private MessageDialogUtil mMessageDialogUtil;

	/** 显示版本升级对话框 */
	private UpdataDialogUtil mUpdataDialogUtil;

	/**
	 * The two dot flags are ORed together to choose the menu icon, so either source alone turns
	 * the icon's dot on.
	 */
	private boolean messageDotFlag = false;
	private boolean settingDotFlag = false;

	/** 用来记录上一次主界面刷新的时间 */
	private long lastRefreshTime = 0L;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	long exitTime = 0L;

	/** 消息盒子对话框 */
	private BoxMsgDialogUtil mBoxMsgDialog;

	/**
	 * Separate preferences instance created in onCreate and used only by the pedometer request
	 * below.
	 */
	UserInfoSharedPreferences userinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		myHomeReceiver = new HomeKeyEventBroadCastReceiver();
		super.onCreate(savedInstanceState);
		mContext = MainActivity.this;
		// addListener dereferences the bound views, so it must run after super.onCreate has filled
		// the ViewById fields.
		addListener();
		openWlanListenerServie();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
		registerReceiver(myReceiver, filter);
		// Without finished auto-login a loading dialog is shown and a message posted to arrive
		// 8000 ms later, which marks auto-login complete; a LOGIN_SATE_CHANGED broadcast meanwhile
		// runs LoginUpdateUI, which dismisses that dialog.
		if (!SingletonData.getInstance().mAutoLoginComplete) {
			LoadingDialog.showDialog(this);
			mAutoLoginHandler.sendEmptyMessageDelayed(0, 8000);
		} else {
			LoginUpdateUI();
		}
		// Registers onEventMainThread for OutAccount events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		Intent mogoIntent = new Intent(this, MogoDataService.class);
		startService(mogoIntent);

		PushAgent.getInstance(this).enable();
		String device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
		MLog.d(TAG, "device_token:" + device_token);
		PushAgent.getInstance(MainActivity.this).onAppStart();

		userinfo = new UserInfoSharedPreferences(this);
		// The step service is started only when the stored step state is 1; httPedometerTime then
		// checks the server's view of that state.
		if(userInfoShared.getstepState() == 1){
			Intent in_step = new Intent(this,StepService.class);
			startService(in_step);
		}
		httPedometerTime();
	}
	//查询计步器状态
	private void httPedometerTime() {
		PedometerTimeReqBean pedometerTimeReqBean = new PedometerTimeReqBean();
			pedometerTimeReqBean.num = userinfo.getPhoneNumber();
			HttpTools.addRequest(this, pedometerTimeReqBean, new HttpTools.ResponseListener() {
				@Override
				public void onResponse(String response, int id) {
					PedometerTimeResBean bean = new PedometerTimeResBean(response);
					if(bean.isSuccess()){
						if(bean.state == 1){
							userinfo.setStepState(1);
						}else{
							Intent in = new Intent(MainActivity.this, StepService.class);
							stopService(in);
						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError erro, int id) {

				}
			});
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.fade_out);
		Log.d("StepService","startactivity");
	}

	@Override
	public void initComponents() {
		initUIActionBar();
		Log.d("StepService","initComponents");
		// 模块的广告动态生成
		mAdLayerUtil = new AdLayerUtil(this, adLayerLayout);
		// 模块的组建动态生成
		mModuleLayerUtil = new ModuleLayerUtil(this, moduleGridView);
		// mModuleLayerUtil must exist before clearUIData runs below, because clearUIData sets its
		// job flag.
		mMessageDialogUtil = new MessageDialogUtil(this);

		mUpdataDialogUtil = new UpdataDialogUtil(this);

		/* 重置页面的数据显示 */
		clearUIData();
		mModuleLayerUtil.setModuleUI();
	}

	/** 初始化ActionBar */
	private void initUIActionBar() {
		// Tapping the action bar opens or closes the sliding menu and reports the event.
		mUIActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggle();
				UmengUtils.reportEvent(mContext, "sidebar_00_00");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		outJump();
		boolean bool = adVerCal();
		if (!bool) {
			updateUserInfoUI();
			long uptime = SystemClock.uptimeMillis();
			if (uptime - lastRefreshTime > Configs.MAIN_DATA_REFRESH) {
				updateUI();
			} else {
				checkUserStateChanged();
			}
			reqAdver();
		}

		// The same "2" test picks the Ps/Psu pair in setMealData, so this title stays matched to
		// the value shown under it.
		if ("2".equals(userInfoShared.getPc())) {
			msgRemainderTitleTv.setText(R.string.mainactivity_msg_remainder);
		} else {
			msgRemainderTitleTv.setText(R.string.mainactivity_remaining_sum);
		}
		setFeedbackNewImg(SingletonData.getInstance().showFeedbackNewImg);
		requestBoxMsg();

		// Called directly with null to recheck the tip banner on each resume; the handler never
		// reads its argument.
		onEventMainThread(null);

		UmengUtils.onResume(this);
	} 
	//外拨跳转 
	private void outJump() {
		// floatType holds a pending jump code. Each branch first resets it to 0, so the jump fires
		// only once. Codes 1 to 6 open the meal page, recharge, the Tag-1 business page, the job
		// list, a job web page or settings, and any other value does nothing.
		int flag = MultiSharedPre.getInt(this, "floatType", 0);
		if (flag == 1) {
			MultiSharedPre.putInt(this, "floatType", 0);
			MyMealActivity.startMyMealActivity(this,
					new UserInfoSharedPreferences(this).getPhoneNumber());
		} else if (flag == 2) {
			MultiSharedPre.putInt(this, "floatType", 0);
			Intent intent1 = new Intent(this, BusinessAndRechargeActivity.class);
			intent1.putExtra("Tag", "recharge");
			startActivity(intent1);
		} else if (flag == 3) {
			MultiSharedPre.putInt(this, "floatType", 0);
			Intent intent2 = new Intent(this, BusinessAndRechargeActivity.class);
			// This branch stores Tag as an int, while the recharge branch stores a String under
			// the same key.
			intent2.putExtra("Tag", 1);
			startActivity(intent2);
		} else if (flag == 4) {
			MultiSharedPre.putInt(this, "floatType", 0);
			Intent intent3 = new Intent(this, JobListActivity.class);
			intent3.putExtra("isRedFlag", false);
			startActivity(intent3);
		} else if (flag == 5) {
			MultiSharedPre.putInt(this, "floatType", 0);
			Intent intent4 = new Intent(this, WebViewActivity.class);
			FloatWindowDatas data = FloatWindowDatas.getInstance();
			// The job to open is taken from the FloatWindowDatas job list at the index saved under
			// targetJobIndex, and its ur and na go to the web view as url and title.
			int targetIndex = MultiSharedPre.getInt(MainActivity.this,
					"targetJobIndex", -1);
			FloatWindowDatas.JobBean bean = data.jobList.get(targetIndex);
			intent4.putExtra("url", bean.ur);
			intent4.putExtra("title", bean.na);
			startActivity(intent4);
		}else if(flag == 6){//版本更新
			MultiSharedPre.putInt(this, "floatType", 0);
			Intent intent5 = new Intent(this, SetActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", mUpdataDialogUtil.mUpdateVersionResBean);
			intent5.putExtras(bundle);
			startActivity(intent5);
		}
	}

	/** 检查用户的登录状态和未使用的礼品数量是否改变 */
	private void checkUserStateChanged() {
		// A login change takes priority and forces a full refresh. Otherwise only the parts whose
		// change flags are set are re-requested. Each flag is cleared before its request is sent,
		// so a change that arrives during the request is still recorded.
		if (SingletonData.getInstance().loginStateChanged) {
			SingletonData.getInstance().loginStateChanged = false;
			updateUI();
		} else {
			if (SingletonData.getInstance().notUsedGiftCountChanged) {
				SingletonData.getInstance().notUsedGiftCountChanged = false;
				requestGiftInfos();
			}

			if (SingletonData.getInstance().readNewMessageFlag) {
				SingletonData.getInstance().readNewMessageFlag = false;
				requestNews();
			}

			// Re-applies the current job flag, since loadJobList and requestCanRewardJob may have
			// changed it while this screen was away.
			mModuleLayerUtil.setShowJobRedFlag(SingletonData.getInstance().jobFlag);
		}
	}

	private void updateUI() {
		// 清理页面数据
		clearUIData();
		// Clearing first keeps stale figures, for example from a previous account, off the screen
		// while the new requests are pending.
		initData();
		updateUserInfoUI();
	}

	/** 更新用户的信息显示 */
	private void updateUserInfoUI() {
		// Builds "<number> (<name>)" when a user name is stored, else the bare number.
		String userInfo = userInfoShared.getPhoneNumber();
		if (!TextUtils.isEmpty(userInfoShared.getUserName())) {
			userInfo = userInfo + " (" + userInfoShared.getUserName() + ")";
		}

		boolean isLogin = userInfoShared.isLogin();

		// When logged out the meal texts are blanked with an empty response bean.
		if (!isLogin) {
			setMealData(new ReminderResBean());
		}
		setUserInfo(userInfoShared.isLogin(), userInfo);
	}

	private void clearUIData() {
		// Resets prizes, points, meal texts, the job badge and the message dot. The settings dot
		// is left unchanged because it depends on the version check.
		setPrizesNumber(0);
		setPointsNumber(0);
		setMealData(new ReminderResBean());
		SingletonData.getInstance().jobFlag = false;
		mModuleLayerUtil.setShowJobRedFlag(false);

		messageDotFlag = false;
		updateMessageDotFlag();
	}

	// 向服务器请求消息之类的数据
	public void initData() {

		// Stamped before the requests go out, so onResume measures Configs.MAIN_DATA_REFRESH from
		// when the refresh started, not from when the responses arrived.
		lastRefreshTime = SystemClock.uptimeMillis();

		// 读取消息求剩余之类
		requestNews();
		// 获取礼品信息
		requestGiftInfos();
		// 获取主界面提醒 每一个模块流量啊 语音啊
		requestReminderData();

		// 获取反馈标记
		requestFeedbackMark();
		//请求流量提醒
		requestFlowWarn();
		//分享消息
		requestShareMsg();

		// 功能模块三位一体 数据请求
		mModuleLayerUtil.initData();
		//判断红点
		loadJobList();

		//浮球数据请求
		floatWindowDataRequest();
		// Version check result feeds the settings dot through updateSettingDotFlag and the data
		// passed to SetActivity.
		mUpdataDialogUtil.checkVersion();

		// Cleared here so that checkUserStateChanged does not repeat a refresh that initData has
		// just made.
		SingletonData.getInstance().loginStateChanged = false;
	}

	public void addListener() {
		// Most of these listeners first call autoLoginHint, which shows a toast and blocks
		// navigation until auto-login completes. The settings button and the tip close button are
		// not guarded.
		mealLayerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!autoLoginHint()) {

					UmengUtils.reportEvent(mContext, "mysetmeal_01_01");
					// "2" selects the alternate meal page; both variants receive the module data
					// held by mModuleLayerUtil.
					if("2".equals(UserInfoSharedPreferences.getPc(MainActivity.this))){
						MainModuleFactory.toAhMealPage(MainActivity.this, mModuleLayerUtil.mealModuleData);
					}else{
						MainModuleFactory.toMealPage(MainActivity.this, mModuleLayerUtil.mealModuleData);
					}
				}
			}

		});

		setPrizesOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!autoLoginHint()) {
					UmengUtils.reportEvent(mContext, "sidebar_00_21");
					MainModuleFactory.toMyGiftPage(MainActivity.this);
				}
			}
		});

		setPointsOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!autoLoginHint()) {
					UmengUtils.reportEvent(mContext, "sidebar_00_26");
					MainModuleFactory.toMyPointsPage(MainActivity.this);
				}
			}
		});

		setMsgBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!autoLoginHint()) {
					UmengUtils.reportEvent(mContext, "sidebar_00_60");
					MainModuleFactory.toMessageCenterPage(MainActivity.this);
				}
			}
		});

		setSettingBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UmengUtils.reportEvent(mContext, "sidebar_00_01");
				Intent intent = new Intent(MainActivity.this, SetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", mUpdataDialogUtil.mUpdateVersionResBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		setInviteFriendsLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!autoLoginHint()) {
					MainModuleFactory.toInviteFriendsPage(MainActivity.this);
				}
			}
		});
		
		tipPopCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topTipLayout.setVisibility(View.GONE);
				// Clears the tip and saves the current month (0 to 11). If a new tip is stored
				// later in the same month, onEventMainThread still keeps the banner hidden because
				// the months match.
				SharedPreferencesUtil.putString(MainActivity.this, "OutAccountTip", "");
				SharedPreferencesUtil.putInt(MainActivity.this, "OutAccountTipDate",
						Calendar.getInstance().get(Calendar.MONTH));
			}
		});
	}

	public void updateSettingDotFlag() {
		// newFlag comes from the version check and drives the settings button dot.
		settingDotFlag = mUpdataDialogUtil.newFlag;
		showSettingBtnRedDot(settingDotFlag);
		// Uses the non-short-circuit |, which for booleans gives the same result as ||.
		isViewRedDot(messageDotFlag | settingDotFlag);
	}

	private void isViewRedDot(boolean bl) {
		// Menu icon switches between the dotted and plain drawables.
		tilereddot.setBackgroundResource(bl ? R.drawable.btn_menu_dot : R.drawable.btn_menu);
	};

	public void updateMessageDotFlag() {
		showMessageBtnRedDot(messageDotFlag);
		isViewRedDot(messageDotFlag | settingDotFlag);
	}

	/**
	 * 获取主界面提醒包括话费消息流量提醒
	 */
	private void requestReminderData() {
		String phoneNumber = "";
		// Login state is captured when the request is made, so the response is judged by the state
		// at send time. When logged out an empty number is sent.
		final boolean isLogin = UserInfoSharedPreferences.isLogin(this);
		if (isLogin) {
			phoneNumber = UserInfoSharedPreferences.getPhoneNumber(this);
		}
		ReminderReqBean bean = new ReminderReqBean();
		bean.setPhoneNum(phoneNumber);
		bean.ch = AppInfo.getUmengChannel(MainActivity.this);
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int id) {
				MLog.d(TAG, "/unify/main_getRemind.cst=" + response);
				ReminderResBean bean = new ReminderResBean(response);
				if (bean.isSuccess()) {
					if (isLogin) {
						// Logged-out users still get ad data from a success response, but their
						// meal texts are blanked.
						setMealData(bean);
					} else {
						setMealData(new ReminderResBean());
					}

					// Caches the raw response under main_ad_data before AdLayerUtil rebuilds the
					// ad layer from it.
					DataMapUtils.putDataMap(mContext, "main_ad_data", response);
					mAdLayerUtil.getGdtDa();
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int id) {
			}
		});
	}

	// 获取消息
	private void requestNews() {
		MainNewsReqBean bean = new MainNewsReqBean();
		String phoneNumber = userInfoShared.getPhoneNumber();
		bean.setPhoneNum(phoneNumber);
		// News is fetched only with a stored number and a login; otherwise the message dot is
		// cleared at once.
		if (!TextUtils.isEmpty(phoneNumber) && userInfoShared.isLogin()) {
			HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
				@Override
				public void onResponse(String response, int id) {
					MLog.d(TAG, response);
					MainNewsResBean resBean = new MainNewsResBean(response);
					if (resBean.isSuccess()) {
						// newsFlag 1 lights the dot, and any other value clears it. The message
						// dialog is then given the full response.
						messageDotFlag = resBean.newsFlag == 1;
						updateMessageDotFlag();
						mMessageDialogUtil.show(resBean);
					}

				}

				@Override
				public void onErrorResponse(VolleyError erro, int id) {
				}
			});
		} else {
			messageDotFlag = false;
			updateMessageDotFlag();
		}

	}

	private void setMealData(ReminderResBean bean) {
		callRemainderTv.setText(getSpannableString(bean.getPm(), bean.getPmu()));
		trafficRemainderTv.setText(getSpannableString(bean.getPf(), bean.getPfu()));
		// Third text shows the Ps/Psu pair for "2" and the Cr/Cru pair otherwise, matching the
		// title set in onResume.
		if ("2".equals(userInfoShared.getPc())) {
			msgRemainderTv.setText(getSpannableString(bean.getPs(), bean.getPsu()));
		} else {
			msgRemainderTv.setText(getSpannableString(bean.getCr(), bean.getCru()));
		}
	}

	private SpannableString getSpannableString(String value, String unit) {
		// Value and unit are joined and only the unit part is drawn at half size. With "120" and
		// "MB" the text is "120MB" and the span covers indices 3 to 5. The unit must not be null,
		// since its length is read.
		String text = value + unit;
		SpannableString msp = new SpannableString(text);
		msp.setSpan(new RelativeSizeSpan(0.5f), text.length() - unit.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without saved auto-login the login flag is cleared in both preference stores, so the
		// next launch starts logged out.
		if (!userInfoShared.isAutoLogin()) { // 如果没有保存登陆状态，修改登录表示
			userInfoShared.setIsLogin(false);
			MultiSharedPre.setIsLogin(MainActivity.this, false);
		}
		// Unregistering is wrapped in try because unregisterReceiver throws if the receiver is no
		// longer registered.
		try {
			unregisterReceiver(myReceiver);
		} catch (Exception e) {
		}
		HttpTools.stop();
		// Resets detail_time, the same key that onStop stamps when the app leaves the foreground.
		SharedPreferencesUtil.putLong(this, "detail_time", 0);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the sliding menu is open, back is handed to the superclass and the exit logic is
		// skipped.
		boolean menuIsShow = getSlidingMenu().isMenuShowing();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuIsShow) {
				return super.onKeyDown(keyCode, event);
			} else {
				// For example, with exitTime at 0 a press at 10000 ms is more than 2000 ms later,
				// so it shows the toast, stores 10000 and consumes the key. A press at 11500 ms is
				// only 1500 ms later, so it falls through to the exit path.
				if (System.currentTimeMillis() - exitTime > 2000) {
					MyToast.show(this, "再按一次返回键则退出沃助手", Toast.LENGTH_SHORT);
					exitTime = System.currentTimeMillis();
					return true;
				}
			}

			// 退出前释放服务
			boolean autoLogin = new UserInfoSharedPreferences(this).isAutoLogin();
			if (!autoLogin) {
				WomApplication.getInstance().endFloatBallService();
			}
			closeWlanListenerService();
			stopService(new Intent(MainActivity.this, DataInitService.class));

			HttpTools.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	//返回是否红点
	public void loadJobList() {
		// The badge is turned off first, so it stays off if the request fails or its JSON cannot
		// be parsed.
		SingletonData.getInstance().jobFlag = false;
		mModuleLayerUtil.setShowJobRedFlag(SingletonData.getInstance().jobFlag);
		if(userInfoShared.isLogin()) {
			String mPhoneNumber = userInfoShared.getPhoneNumber();
			String pc = userInfoShared.getPc();
			String rc = userInfoShared.getToPlace();
			// "2" uses the WelleVelList request with the number and getToPlace value; other values
			// use the plain job list request. Both responses are handled the same way.
			if ("2".equals(pc)) {
				WelleVelListRequestBean bean = new WelleVelListRequestBean(mPhoneNumber, rc);
				HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int id) {
						try {
							MLog.d(TAG, "response=" + response);
							JSONObject mJson = new JSONObject(response);
							if (mJson.getBoolean("success")) {
								final JSONArray mArray = mJson.getJSONArray("tks");
								List<String> mListTid = new ArrayList<String>();

								// Gathers the tid of each entry whose sta is 1.
								for (int i = 0; i < mArray.length(); i++) {
									JSONObject mObj = mArray.getJSONObject(i);
									if (mObj.getInt("sta") == 1) {
										mListTid.add(mObj.getString("tid"));
									}
								}

								int mCount = mJson.getInt("cou");
								// A positive cou lights the badge directly. Otherwise local data
								// logs for the gathered tids are deleted and the click logs are
								// checked, with requestCanRewardJob as the callback.
								if (mCount > 0) {//有可领取的任务,直接显示红点
									SingletonData.getInstance().jobFlag = true;
									mModuleLayerUtil.setShowJobRedFlag(SingletonData.getInstance().jobFlag);
								} else {//没有可领取的任务
									//删除未完成的任务
									StartingJobsFragment.deleteDataLog(mListTid);
									//处理已经完成的任务,判断是否能领取
									StartingJobsFragment.getClickLog(
											MainActivity.this,
											null,
											mArray,
											new StartingJobsFragment.DataCaclBack() {

												@Override
												public void callBack(Object... objs) {
													requestCanRewardJob(mArray, objs);
												}
											});
								}
							}
						} catch (Exception e) {
							MLog.e(TAG, "", e);
						}
					}
					@Override
					public void onErrorResponse(VolleyError erro, int id) {

					}
				});
			} else {
				JobListRequestBean mBean = new JobListRequestBean(mPhoneNumber);
				HttpTools.addRequest(this, mBean, new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int id) {
						try {
							MLog.d(TAG, "response=" + response);
							JSONObject mJson = new JSONObject(response);
							if (mJson.getBoolean("success")) {

								final JSONArray mArray = mJson.getJSONArray("tks");
								List<String> mListTid = new ArrayList<String>();

								for (int i = 0; i < mArray.length(); i++) {
									JSONObject mObj = mArray.getJSONObject(i);
									if (mObj.getInt("sta") == 1) {
										mListTid.add(mObj.getString("tid"));
									}
								}
								int mCount = mJson.getInt("cou");

								if (mCount > 0) {
									SingletonData.getInstance().jobFlag = true;
									mModuleLayerUtil.setShowJobRedFlag(SingletonData.getInstance().jobFlag);
								} else {//没有可领取的任务
									//删除未完成的任务
									StartingJobsFragment.deleteDataLog(mListTid);
									//处理已经完成的任务,判断是否能领取
									StartingJobsFragment.getClickLog(MainActivity.this,
											null,
											mArray,
											new StartingJobsFragment.DataCaclBack() {

												@Override
												public void callBack(Object... objs) {
													requestCanRewardJob(mArray, objs);
												}
											});
								}
							}
						} catch (Exception e) {
							MLog.e(TAG, "", e);
						}
					}
					@Override
					public void onErrorResponse(VolleyError erro, int id) {

					}
				});
			}
		}
	}


	//请求待领取的任务
	private void requestCanRewardJob(JSONArray jsonArray, Object... objs) {
		// The callback must pass the click-log string first and the DataLog list second; any other
		// order makes these casts throw ClassCastException.
		String mClickLogs = (String) objs[0];
		@SuppressWarnings("unchecked")
		final List<DataLog> mListDataLog = (List<DataLog>) objs[1];
		MLog.d("mClickLogs", mClickLogs);
		String mPhoneNumber = userInfoShared.getPhoneNumber();
		CanRewardJobRequest mBean = new CanRewardJobRequest(mPhoneNumber,
				mClickLogs);
		HttpTools.addRequest(this, mBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject mJson = new JSONObject(response);
					if (mJson.getBoolean("success")) {
						String mIds = mJson.getString("tids");
						int cou = mJson.getInt("cou");
						// The badge follows the server's cou, and the local data logs are then
						// saved together with the returned tids.
						SingletonData.getInstance().jobFlag = cou > 0;
						mModuleLayerUtil
								.setShowJobRedFlag(SingletonData.getInstance().jobFlag);
						StartingJobsFragment.saveDataLog(mListDataLog, mIds);
					}
				} catch (Exception e) {
					MLog.e(TAG, "", e);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int id) {

			}
		});
	}

	private boolean adVerCal() {
		// home_stop_time is 0 unless the home receiver stamped it, so a 0 value skips both time
		// checks.
		long currenttime = System.currentTimeMillis();
		long fixTime = SharedPreferencesUtil.getLong(this, "home_stop_time", 0);
		long fixTimeChange = currenttime - fixTime;
		MLog.d(TAG, "adverCal:" + fixTimeChange + "bool:" + (fixTime != 0 && (fixTimeChange) > Configs.ADVER_DISTANCE));
		MLog.d(TAG, "getOnStopTime:" + fixTime);
		MLog.d(TAG, "AdverRes:" + SharedPreferencesUtil.getString(this, "AdverRes", null));
		boolean bool = false;
		// The ad screen is shown only after an absence longer than Configs.ADVER_DISTANCE and only
		// if a cached AdverRes exists; the caller then skips its refresh.
		if (fixTime != 0 && ((fixTimeChange) > Configs.ADVER_DISTANCE)
				&& SharedPreferencesUtil.getString(this, "AdverRes", null) != null) {

			Intent intent = new Intent(this, AdverActivity.class);
			startActivity(intent);
			bool = true;
		}
		// A long enough absence also forces flow details to be queried again.
		if (fixTime != 0 && (fixTimeChange) > Configs.FLOW_POINT_DISTANCE) {
			SingletonData.getInstance().isQueryFlowDetails = false;
		}
		// Resetting the stamp prevents the next resume from counting the same absence again. The
		// home receiver is then registered for the time until onStop.
		SharedPreferencesUtil.putLong(this, "home_stop_time", 0);
		registerReceiver(myHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		return bool;
	}

	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_REASON = "reason";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only a close-dialogs broadcast whose reason is "homekey" records a stop time; other
			// reasons are ignored.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (SYSTEM_HOME_KEY.equals(reason)) {
					SharedPreferencesUtil.putLong(MainActivity.this, "home_stop_time", System.currentTimeMillis());
				}
			}
		}
	}

	private void openWlanListenerServie() {
		WomApplication womApplicaiton = (WomApplication) getApplication();
		// Each service is bound only while its application field is still null, so a repeated
		// onCreate does not bind it twice.
		if (womApplicaiton.wlanUtilService == null) {
			womApplicaiton.bindWlanUtilService();
		}
		if (womApplicaiton.iWlanservice == null) {
			womApplicaiton.bindWlanService();
		}
	}

	private void closeWlanListenerService() {
		WomApplication womApplicaiton = (WomApplication) getApplication();
		// Clears the listener before unbinding both services; this runs only on the exit path in
		// onKeyDown.
		womApplicaiton.wlanListener = null;
		womApplicaiton.unbindWlanUtilService();
		womApplicaiton.unBindWlanService();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. A login-state broadcast triggers the
	 * full post-login refresh.
	 */
	private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED")) {
				MLog.d(TAG, "myReceiver");
				LoginUpdateUI();
			}
		}

	};

	private void LoginUpdateUI() {
		// Dismisses the auto-login dialog, refreshes everything and requests the launch ad before
		// any login-only work runs.
		LoadingDialog.dismissDialog(this);
		updateUserInfoUI();
		initData();
		httpOpenAd();
		if (UserInfoSharedPreferences.isLogin(this)) {
				new UploadTagAliasTask(this, userInfoShared.getPhoneNumber(), userInfoShared.getPushTags()).execute();
			WomApplication womApplication = WomApplication.getInstance();
			// Logs out the current WiFi user first. A saved account is restored only when its
			// phone equals the current number, so another number's account is never put back.
			womApplication.loginOutWifiUser();
			String currNumber = userInfoShared.getPhoneNumber();
			String accountJson = SharedPreferencesUtil.getString(this, currNumber + "WifiAccount", "");
			SipAccount account = null;
			if (!StringUtils.isEmpty(accountJson)) {
				account = SipAccount.fromJSON(accountJson);
			}
			if (account != null)
				MLog.d(TAG, "currNumber:" + currNumber + ",account Phone Number:" + account.getPhone());
			if (account != null && currNumber.equals(account.getPhone())) {
				Utils.saveAccount(this, account);
				String imsi = SharedPreferencesUtil.getString(this, currNumber + "prefs_key_imsi", "");
				// Copies this number's saved prefs_key_imsi value into the shared prefs before the
				// WiFi service starts.
				PrefsWrapper.Prefs.setValue("prefs_key_imsi", imsi, true);
				womApplication.startWifiService();
				MLog.d(TAG, "save account finish");
			}
		}

	}

	@Override
	protected void onStop() {
		// Wrapped in try because the receiver is registered only in adVerCal, and
		// unregisterReceiver throws when it is not registered.
		if (myHomeReceiver != null) {
			try {
				unregisterReceiver(myHomeReceiver);
			} catch (Exception e) {
				MLog.d(TAG, e.getMessage());
			}
		}

		// detail_time is stamped only when no foreground process of this package is found, i.e.
		// the whole app went to the background.
		if (!isAppOnForeground()) {
			SharedPreferencesUtil.putLong(this, "detail_time", System.currentTimeMillis());
		}
		super.onStop();
		// Pairs with startAutoCycle in onStart, so the banner scrolls only while the screen is
		// visible.
		mBannerLoopPager.pauseAutoCycle();
	}

	public boolean isAppOnForeground() {

		boolean result = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not foreground.
		if (appProcesses == null)
			return result;
		ActivityManager.RunningAppProcessInfo appProcess;
		Iterator<ActivityManager.RunningAppProcessInfo> i = appProcesses
				.iterator();
		while (i.hasNext()) {
			appProcess = i.next();
			// Matches on the application's package name as process name and requires
			// IMPORTANCE_FOREGROUND.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Created during field initialization on the main thread, so it handles messages there. Its
	 * only job is to mark auto-login complete when the 8000 ms message posted in onCreate arrives.
	 */
	private Handler mAutoLoginHandler = new Handler() {

		public void handleMessage(Message msg) {
			SingletonData.getInstance().mAutoLoginComplete = true;
		};

	};

	/**
	 * Returns true, after showing a toast, while auto-login is unfinished; callers go ahead only
	 * on false.
	 */
	private boolean autoLoginHint() {
		boolean result = true;
        if (!SingletonData.getInstance().mAutoLoginComplete) {
            MyToast.show(this, R.string.auto_login_hint, Toast.LENGTH_LONG);
        } else {
			result = false;
		}
		return result;
	}

	/**
	 * Activity-wide flag set by the flow-warning checkbox. It keeps its value across dialogs until
	 * the box is unchecked.
	 */
	boolean tipFlag = false;

	void requestBoxMsg() {
		// Checked on each resume. A success with a non-empty message shows the box dialog, which
		// is created once and reused.
		if (userInfoShared.isLogin()) {
			BoxMsgReqBean bean = new BoxMsgReqBean();
			bean.num = userInfoShared.getPhoneNumber();
			HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

				@Override
				public void onResponse(String response, int id) {
					MLog.d(TAG, "requestBoxMsg--->" + response);
					try {
						BoxMsgResBean bean = new BoxMsgResBean(response);
						if (bean.isSuccess()) {
							if (!TextUtils.isEmpty(bean.getMessage())) {
								if (mBoxMsgDialog == null) {
									mBoxMsgDialog = new BoxMsgDialogUtil(MainActivity.this);
								}
								mBoxMsgDialog.show(bean);
							}
						}
					} catch (Exception e) {
						MLog.e(TAG, e.getLocalizedMessage(), e);
					}
				}

				@Override
				public void onErrorResponse(VolleyError erro, int id) {

				}
			});
		}
	}

	/**
	 * EventBus delivers OutAccount here on the main thread. The banner shows only for a logged-in
	 * user with a stored tip whose saved month differs from the current one. The default month of
	 * -1 never equals Calendar.MONTH (0 to 11), so a tip that was never closed is shown.
	 */
	public void onEventMainThread(OutAccount outAcctount) {
		if (!UserInfoSharedPreferences.isLogin(this)) {
			topTipLayout.setVisibility(View.GONE);
		} else {
			String tip = SharedPreferencesUtil.getString(this, "OutAccountTip", "");
			int month = SharedPreferencesUtil.getInt(this, "OutAccountTipDate", -1);
			int curMonth = Calendar.getInstance().get(Calendar.MONTH);
			if (TextUtils.isEmpty(tip) || month == curMonth) {
				topTipLayout.setVisibility(View.GONE);
			} else {
				tipText.setText(tip);
				topTipLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	//浮球数据请求
	private void floatWindowDataRequest() {
		// Sends a bare float_data_update broadcast with no extras; the receiving side does the
		// reload.
		Intent floatUpDateIntent = new Intent();
		floatUpDateIntent.setAction("float_data_update");

		sendBroadcast(floatUpDateIntent);
	}

	private void reqAdver() {
		// AdverNt is read in minutes and converted to milliseconds in int arithmetic. For example,
		// 30 gives 1,800,000 ms, and DataInitService starts once that much time has passed since
		// AdverReqTime. A value of 0 disables the request.
		int adverTime = SharedPreferencesUtil.getInt(this, "AdverNt", 0);
		adverTime = (adverTime * 60 * 1000);
		long adverReqTime = SharedPreferencesUtil.getLong(this, "AdverReqTime", 0);
		long curTime = System.currentTimeMillis();
		if (adverTime != 0 && curTime > (adverTime + adverReqTime)) {
			Intent intent = new Intent(this, DataInitService.class);
			startService(intent);
		}
		MLog.d(TAG, "adverTime:" + adverTime + ",adverReqTime:" + adverReqTime + ",curTime:" + curTime + ",isReq:"
				+ (curTime > (adverTime + adverReqTime)));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with pauseAutoCycle in onStop.
		mBannerLoopPager.startAutoCycle();
	}

	/**
	 * 请求分享内容
	 */
	private void requestShareMsg() {
		// Only for a logged-in user. A success refreshes the stored share content and keeps the
		// bean's Spwd under pwd_help_spwd.
		if (userInfoShared.isLogin()) {
			ShareMsgReqBean smBean = new ShareMsgReqBean();
			smBean.setNum(new UserInfoSharedPreferences(mContext).getPhoneNumber());
			HttpTools.addRequest(mContext, smBean, new HttpTools.ResponseListener() {
				@Override
				public void onResponse(String response, int id) {
					MLog.d(TAG, "同步分享消息成功" + response);
					ShareMsgResBean bean = new ShareMsgResBean(response);
					if (bean.isSuccess()) {
						ShareContentUtils utils = new ShareContentUtils(mContext);
						utils.update(response);
						SharedPreferencesUtil.putString(mContext, "pwd_help_spwd", bean.getSpwd());
					}
				}

				@Override
				public void onErrorResponse(VolleyError erro, int id) {
					MLog.e(TAG, "requestShareMsg:" + erro.toString());
				}
			});
		}
	}

	private void httpOpenAd() {
		int width;
		int height;
		// getRealSize exists only from API 17 and reports the full display size. Older versions
		// fall back to the resource display metrics.
		if (Build.VERSION.SDK_INT < 17) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		} else {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			display.getRealSize(point);
			width = point.x;
			height = point.y;
		}
		AdOpenReqBean reqBean = new AdOpenReqBean();
		reqBean.sx = width;
		reqBean.sy = height;
		HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int id) {
				BaseResponseBean resBean = new BaseResponseBean(response);
				if (resBean.isSuccess()) {
					// The raw launch-ad response is cached under launch_ad only on success.
					DataMapUtils.putDataMap(MainActivity.this, "launch_ad", response);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int id) {
			}
		});
	}

	private void requestFlowWarn() {
		int warnSet = new UserInfoSharedPreferences(this).getFlowWarnSwitchState();
		// A switch state of 0 suppresses the request. The dialog's checkbox sets that state, so
		// checking it stops later warnings.
		if (userInfoShared.isLogin() && warnSet != 0) {
			FlowWarnReqBean bean = new FlowWarnReqBean();
			bean.setPhoneNum(UserInfoSharedPreferences.getPhoneNumber(mContext));
			HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
				@Override
				public void onResponse(String response, int id) {
					MLog.d(TAG, response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.optBoolean("success")) {
							showFlowWarn(jsonObject.optString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(VolleyError erro, int id) {
					// Unlike the other requests on this screen, a failure here shows a toast.
					MyToast.show(MainActivity.this, "网络请求失败!");
				}
			});
		}
	}

	private void showFlowWarn(String text) {
		// The dialog's background is made transparent and it cannot be cancelled, so only its two
		// buttons close it.
		final Dialog dialog = new Dialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_login_reminder, null);

		TextView tView = ((TextView) view.findViewById(R.id.info_content));
		Button handleButton = ((Button) view.findViewById(R.id.login_insure_ok));
		Button cancle = ((Button) view.findViewById(R.id.login_insure_cancel));
		CheckBox is_remember = ((CheckBox) view.findViewById(R.id.is_remember));
		// The checkbox appears only when tip state is 1. Checking it sets the warn switch to 0 and
		// tipFlag to true; unchecking restores switch state 1 and clears tipFlag.
		if (userInfoShared.getTipState() == 1) {
			is_remember.setVisibility(View.VISIBLE);
			is_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						userInfoShared.setFlowWarnSwitchState(0);
						tipFlag = true;
					} else {
						userInfoShared.setFlowWarnSwitchState(1);
						tipFlag = false;
					}
				}
			});
		}


		// Both buttons close the dialog and apply setTipHideState; the handle button also starts
		// the handling flow first.
		handleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				ObviLorHandlingActivity.requestJSONDataAndStartActivity(MainActivity.this);
				setTipHideState();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				setTipHideState();
			}
		});
		tView.setText(text);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);
		dialog.show();
	}

	private void setTipHideState() {
		// When the box was checked, tip state 0 is stored, so later dialogs no longer show the
		// checkbox.
		if (tipFlag) {
			userInfoShared.setTipState(0);
		}
	}
}
