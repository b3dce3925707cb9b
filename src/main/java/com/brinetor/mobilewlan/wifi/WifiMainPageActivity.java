/*
 * Drives a WLAN page that finds nearby hotspots when the phone is shaken, and shows, starts and
 * times a login session on one specific SSID. A shake vibrates, pauses shake detection and checks
 * the current SSID. A match goes through mHandler to the login path (the login activity or
 * app.loginControl); otherwise a location fix feeds a hotspot request whose JSON fills hotPostList
 * and slides open up to three hotspot rows. The button state wifiPaperBtnState (1 initial, 2 not
 * logged in, 3 logged in) is set only by refreshWlanLoginStateUi, and it decides what the top
 * button and the app callbacks do. WlanResponseUtils is installed as app.wlanListener to receive
 * connect, login and logout results, while two Timers tick a session clock each second and poll an
 * image every five seconds to notice the session ending.
 */
package com.brinetor.mobilewlan.wifi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.ImageAsyncTask;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wlan.utils.WifiAdmin;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.brinetor.mobilewlan.bean.HotMapRequestBean;
import com.brinetor.mobilewlan.bean.HotPostBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：wifi主页 主要包括摇一摇功能，wifi连接首页
 * 
 */
public class WifiMainPageActivity extends BaseActivity implements
		View.OnClickListener, ShakeListener.OnShakeListener {

	private static final String TAG = "WifiMainPageActivity";

	private Vibrator mVibrator;
	private UIActionBar ui_actionbar;
	private ImageView shakeUpImageJag, shakeDownImageJag;
	private Button wifi_paper_btn; // 上部分按钮
	private Button wifiOpenReq, wifiOpenCancel; // 提示框按钮
	private RelativeLayout wifiWelcomePage; // 摇一摇欢迎界面
	private RelativeLayout shakeImgUp, shakeImgDown; // 获取摇一摇出现动画上下两个图层
	private LinearLayout wifiShakePageInit, wifiShakePageContent,
			wifiShakePageShaking; // 摇一摇界面
																				// 连接之前、摇摇中、连接之后的界面
	private LinearLayout wifiShakeItem1, wifiShakeItem2, wifiShakeItem3; // 热点展示
	private ImageView wifi_paper_img; // 上部分图片
	private TextView wifi_paper_txt; // 上部分文字描述
	private View wifi_paper_time; // 上部分计时视图
	private LinearLayout halfDownShakePage; // 开通提示的半下页面
	private TextView locItem1, locItem2, locItem3; // 热点名称
	private TextView rangeItem1, rangeItem2, rangeItem3; // 热点距离范围
	private WifiAdmin wifiAdmin;
	/**
	 * Loaded from the persisted wifiFirstUse flag in setData; while true the welcome page is
	 * shown, and the shake listener is created only once the user leaves it in moveUpAnimation.
	 */
	private boolean wifiFirstUse = true; // 是否第一次进入该业务
	/**
	 * Indexed by a single decimal digit 0 to 9, so refreshTimerUi can map each digit of the clock
	 * to its image.
	 */
	private int[] timeImgArr = { R.drawable.num_0, R.drawable.num_1,
			R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
			R.drawable.num_5, R.drawable.num_6, R.drawable.num_7,
			R.drawable.num_8, R.drawable.num_9 }; // 连接后序列帧时间图片数组
	private ImageView hour1, hour2, min1, min2, second1, second2; // 小时，分钟，秒
	private WomApplication app;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	private List<HotPostBean> hotPostList = null; // 存储获取热点地图数据的热点链表
	/**
	 * Elapsed session seconds; seeded in timerUtil from the stored start time, then advanced only
	 * by the timer task on the Timer thread.
	 */
	private int time = 0; // 记录连接过程中计时
	private static final int CONNECTED_WLAN = 1; // 已经连接上WLAN，并且wifi解析成功但是没有登录，需要登录
	private static final int GET_HOT_POST = 2; // 搜索附近热点
	private static final int TIMER_WLAN = 3; // 计时，用户的使用时间
	private static final int UNCONNECTE_WLAN = -2; // 特指没有连接上WLAN热点
	private static final int SYS_ERROR = -1; // 网络或服务器错误
	/**
	 * Top button mode: 1 before any login page was shown, 2 after the not-logged-in page (the
	 * button logs in), 3 while logged in (the button asks to disconnect). Also gates auto-login,
	 * the clock display and several callbacks.
	 */
	private int wifiPaperBtnState = 1;
	/**
	 * Set when the user confirms a disconnect in wlanToolDialog and cleared when the logged-in
	 * page is shown; while set, the shake, notification and connectedHotPost paths skip automatic
	 * login.
	 */
	private boolean isDisConnBySelf = false;
	private boolean isFromNotify = false;// 是否来自通知栏
	private ShakeListener mShakeListener;
	/**
	 * Created on the thread that builds the activity, so messages sent from other threads, such as
	 * the Timer task, are handled on that thread, where the views are touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_WLAN:
				// arg1 carries the elapsed seconds sent by the timer task.
				int sumTime = msg.arg1;
				refreshTimerUi(sumTime);
				break;
			case GET_HOT_POST: // 获取了附近热点数据 可以动画出来了
				// Shake detection was stopped in onShake; it resumes once the hotspot results have
				// arrived.
				mShakeListener.start();
				LoadingDialog.dismissDialog(WifiMainPageActivity.this);
				refreshHotPostUi();
				break;
			case CONNECTED_WLAN: // 显示登录界面并且显示摇动中界面
				// Credentials and the login setting are read again on every match, so changes made
				// on the login page apply to the next shake.
				String phoneNum = SharedPreferencesUtil.getString(
						WifiMainPageActivity.this, "myWlanUserName", "");
				String wlanPwd = SharedPreferencesUtil.getString(
						WifiMainPageActivity.this, "myWlanUserPwd", "");
				int loginSetPreferences = SharedPreferencesUtil.getInt(
						WifiMainPageActivity.this, "wlanSettingsVal", 1);
				MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
						+ "] " + TAG + " " + "mHandler从SharedPreferences获取数据---phoneNum:"
						+ phoneNum
						+ "---loginSetPreferences:" + loginSetPreferences);
				// Missing credentials always send the user to the login page; its result comes
				// back in onActivityResult with result code 20.
				if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(wlanPwd)) {
					Intent intent = new Intent(WifiMainPageActivity.this,
							WlanNewLoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					boolean isRemWlanInfo = SharedPreferencesUtil.getBoolean(
							WifiMainPageActivity.this,
							"isRememberMyWlanInfo", false);
					// A setting value of 3, or credentials that are not remembered, also forces
					// the login page; otherwise the not-logged-in page is shown, which sets
					// wifiPaperBtnState to 2.
					if (loginSetPreferences == 3 || !isRemWlanInfo) {
						Intent intent = new Intent(WifiMainPageActivity.this,
								WlanNewLoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						refreshWlanLoginStateUi(-1);
						halfDownShakeAnimation(wifiWelcomePage);
					}
					// Example: with setting 1 and remembered credentials the else branch above
					// runs, and refreshWlanLoginStateUi(-1) moves the state to 2, so login starts
					// unless the user disconnected by hand; with setting 2 the page is only shown.
					if (0 != wifiPaperBtnState && 2 == wifiPaperBtnState
							&& !isDisConnBySelf && 1 == loginSetPreferences
							&& isRemWlanInfo) {
						MLog.e(TAG, "Handler 摇一摇--wifi判断成功，开始自动登录了！！");
						MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
								+ "] " + TAG + " mHandler 摇一摇--wifi判断成功，开始自动登录了！！");
						app.loginControl(255);
					}
				}

				break;
			case UNCONNECTE_WLAN:
				// The loading dialog stays up until the hotspot reply arrives through
				// GET_HOT_POST, through SYS_ERROR or through the request error callback.
				LoadingDialog.showDialog(WifiMainPageActivity.this);
				requestLocation();
				break;
			case SYS_ERROR:
				// Restarts the shake detection that onShake stopped, then reports the failure.
				mShakeListener.start();
				LoadingDialog.dismissDialog(WifiMainPageActivity.this);
				MyToast.show(WifiMainPageActivity.this, "服务器连接失败，请稍后重试！");
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlan_main);
		app = (WomApplication) this.getApplication();
		// Views must be bound before setData, which can already switch to the logged-in page and
		// start timers that use them.
		bindView(); // 绑定控件
		setData(); // 设置数据和页面，开启上次登录时间计时等
		setListener(); // 监听器初始化
	}

	private void bindView() {
		shakeUpImageJag = (ImageView) findViewById(R.id.wifiShakeUpImg);
		shakeDownImageJag = (ImageView) findViewById(R.id.wifiShakeDownImg);
		// Both half images get their background bitmap switched to repeat tiling; see
		// correctJagView.
		correctJagView(shakeUpImageJag); // 矫正锯齿
		correctJagView(shakeDownImageJag); // 矫正锯齿
		wifi_paper_btn = (Button) findViewById(R.id.wifi_paper_btn);
		wifiWelcomePage = (RelativeLayout) findViewById(R.id.wifi_welcome_page);
		shakeImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		shakeImgDown = (RelativeLayout) findViewById(R.id.shakeImgDown);
		wifiShakePageInit = (LinearLayout) findViewById(R.id.wifi_shake_page_init);
		wifiShakePageContent = (LinearLayout) findViewById(R.id.wifi_shake_page_content);
		wifiShakePageShaking = (LinearLayout) findViewById(R.id.wifi_shake_page_shaking);
		wifiShakeItem1 = (LinearLayout) findViewById(R.id.wifi_shake_item1);
		wifiShakeItem2 = (LinearLayout) findViewById(R.id.wifi_shake_item2);
		wifiShakeItem3 = (LinearLayout) findViewById(R.id.wifi_shake_item3);
		wifi_paper_img = (ImageView) findViewById(R.id.wifi_paper_logo);
		wifi_paper_txt = (TextView) findViewById(R.id.wifi_paper_txt);
		wifi_paper_time = findViewById(R.id.wifi_paper_time);
		halfDownShakePage = (LinearLayout) findViewById(R.id.wifi_half_down);
		wifiOpenReq = (Button) findViewById(R.id.wifi_open_req);
		wifiOpenCancel = (Button) findViewById(R.id.wifi_open_cancel);
		rangeItem1 = (TextView) findViewById(R.id.hotPostRangeItem1);
		rangeItem2 = (TextView) findViewById(R.id.hotPostRangeItem2);
		rangeItem3 = (TextView) findViewById(R.id.hotPostRangeItem3);
		locItem1 = (TextView) findViewById(R.id.hotPostLocItem1);
		locItem2 = (TextView) findViewById(R.id.hotPostLocItem2);
		locItem3 = (TextView) findViewById(R.id.hotPostLocItem3);
		hour1 = (ImageView) findViewById(R.id.hour1);
		hour2 = (ImageView) findViewById(R.id.hour2);
		min1 = (ImageView) findViewById(R.id.minute1);
		min2 = (ImageView) findViewById(R.id.minute2);
		second1 = (ImageView) findViewById(R.id.second1);
		second2 = (ImageView) findViewById(R.id.second2);
		ui_actionbar = (UIActionBar) findViewById(R.id.ui_actionbar);
	}

	/**
	 * Decides the first page: the logged-in page if a session start time is stored and the current
	 * SSID matches; otherwise the welcome page on first use, or the shake page after it.
	 */
	private void setData() {
		// 获取震动
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// wifi当前的状态
		wifiAdmin = new WifiAdmin(WifiMainPageActivity.this);
		wifiFirstUse = SharedPreferencesUtil.getBoolean(
				WifiMainPageActivity.this, "wifiFirstUse", true);
		// 初始化-wifi登入登出回调
		app.wlanListener = new WlanResponseUtils();
		// 如果记录开始时间不为零,且当前连接的是联通wifi,则直接进入连接页面背景图片动画并且开始计时
		if (SharedPreferencesUtil.getLong(this, "wlanConnStartTime", 0) == 0
				|| wifiAdmin.getConnecInfo() == null) { // 第一次使用还没有设置开始时间
		} else { // 设置了开始的时间并且当前是wifi已经登录了
			// Reached only when a start time is stored and connection info exists; a matching SSID
			// resumes the session display, and timerUtil picks up the elapsed time from the stored
			// start.
			String wifiSSID = wifiAdmin.getConnecInfoName();
			if (!StringUtils.isEmpty(wifiSSID)
					&& wifiSSID.equals("ChinaUnicom")) {
				refreshWlanLoginStateUi(1);
				halfDownShakeAnimation(wifiWelcomePage);
				// Returning here skips creating the shake listener, so mShakeListener stays null
				// on this path; onResume and onPause check it for null.
				return;
			}
		}
		// 如果第一次使用，则为欢迎页面，显示wifi摇一摇业务欢迎界面，否则直接不动画进入摇一摇界面
		if (!wifiFirstUse) {
			wifiWelcomePage.setVisibility(View.GONE);
			// 摇一摇初始化
			mShakeListener = new ShakeListener(this);
			mShakeListener.setOnShakeListener(this);
		}
	}

	private void setListener() {
		wifi_paper_btn.setOnClickListener(this);
		wifiOpenReq.setOnClickListener(this);
		wifiOpenCancel.setOnClickListener(this);
		wifiShakeItem1.setOnClickListener(this);
		wifiShakeItem2.setOnClickListener(this);
		wifiShakeItem3.setOnClickListener(this);
		ui_actionbar.setOnLeftBtnToBack(this, true);
		// The right action opens the hotspot map with no position extras, unlike
		// startWlanMapActivity, which passes a chosen hotspot.
		ui_actionbar.addRightAction(new UIActionBar.Action() {
			@Override
			public int getDrawable() {
				return R.drawable.wlan_hotmap_logo;
			}

			@Override
			public void performAction(View view) {
				UmengUtils.reportEvent(WifiMainPageActivity.this, "wifishake_04_05");
				Intent hotMap = new Intent(WifiMainPageActivity.this,
						WlanMapActivity.class);
				startActivity(hotMap);
			}
		});
		ui_actionbar.setTitle("WIFI摇摇");
	}

	/**
	 * 欢迎页面向上移出动画
	 */
	@SuppressLint("NewApi")
	private void moveUpAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_translate);
		wifiWelcomePage.startAnimation(anim);
		wifiWelcomePage.setVisibility(View.GONE);
		// The first-use flag is persisted here, so setData skips the welcome page on the next
		// visit.
		if (wifiFirstUse) { // 首次使用时初始化摇一摇监听
			mShakeListener = new ShakeListener(this);
			mShakeListener.setOnShakeListener(this);
			SharedPreferencesUtil.putBoolean(this, "wifiFirstUse", false);
			wifiFirstUse = false;
		}
	}

	/**
	 * 摇一摇中动画
	 */
	private void startShakeAnimation() {
		// Swaps the initial panel for the shaking panel before the two halves slide apart.
		wifiShakePageInit.setVisibility(View.GONE);
		wifiShakePageShaking.setVisibility(View.VISIBLE);

		// Each half moves by half of its own height over 600 ms; fillAfter keeps it at the end
		// position instead of snapping back.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.5f); // 向上移动一半高度。
		mytranslateanimup0.setDuration(600);
		animup.addAnimation(mytranslateanimup0);
		animup.setFillAfter(true);
		shakeImgUp.startAnimation(animup);
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f); // 向下移动一半高度。
		mytranslateanimdn0.setDuration(600);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.setFillAfter(true);
		// The hotspot content is made visible as the lower half starts moving, so the opening gap
		// reveals it.
		animdn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				wifiShakePageContent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		shakeImgDown.startAnimation(animdn);
	}

	/**
	 * 页面View往下移动动画
	 * 
	 * @param v
	 */
	private void halfDownShakeAnimation(View v) {
		// The view is made visible before the animation starts, so the slide is drawn.
		v.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.down_translate_half);
		v.startAnimation(anim);
	}

	/**
	 * 半下页面向上移动动画
	 */
	private void halfUpShakeAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_translate);
		halfDownShakePage.startAnimation(anim);
		halfDownShakePage.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		app.wlanListener = new WlanResponseUtils(); // 页面切换到WlanNewLoginActivity，切换回来的时候重新设置回调监听
		// Result code 20 with data carries a login outcome; missing extras default to error -1 and
		// not logged in. The not-logged-in page is shown first, then the rebuilt bean goes through
		// loginResponse, which switches to the logged-in page when isLogined is true.
		if (20 == resultCode && data != null) {
			refreshWlanLoginStateUi(-1);
			halfDownShakeAnimation(wifiWelcomePage);
			int err = data.getIntExtra("error", -1);
			String response = data.getStringExtra("response");
			boolean isLogined = data.getBooleanExtra("isLogined", false);
			WlanResponseBean bean = new WlanResponseBean();
			bean.setErr(err);
			bean.setResponse(response);
			bean.setLogined(isLogined);
			app.wlanListener.loginResponse(bean);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 间隔0.2s震动两次，每次0.2s
	 */
	private void startVibrator() {
		// Pattern values alternate wait and vibrate times in milliseconds: wait 200, vibrate 200,
		// wait 200, vibrate 200, about 800 ms in all; -1 means the pattern does not repeat.
		mVibrator.vibrate(new long[] { 200, 200, 200, 200 }, -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_paper_btn: // 点击头部的按钮的提示
			if (wifiPaperBtnState == 1) {// 首次进入,点击免费试用按钮
				moveUpAnimation();
				MLog.writeFileToSD("["
						+ StringUtils.now4Timestamp()
						+ "] " + TAG + " " + "onClick() 首次进入,点击免费试用按钮");
			}
			if (wifiPaperBtnState == 2) { // 这里是快速连接界面
				// 已经开通服务，判断状态是有可能连接到WLAN，但是还没登录成功，有可能登录了
				UmengUtils.reportEvent(this, "wifishake_04_09");
				MLog.writeFileToSD("["
						+ StringUtils.now4Timestamp()
						+ "]  " + TAG
						+ " "
						+ "onClick() WIFI连接界面，点击快速连接");
				// 255 is the login operation code, also checked in loginOrLoginOutMsg; the
				// disconnect dialog uses 256 for logout.
				app.loginControl(255);
			}
			if (wifiPaperBtnState == 3) { // 已经开通服务，并且登录，
				UmengUtils.reportEvent(this, "wifishake_04_10");
				MLog.writeFileToSD("["
						+ StringUtils.now4Timestamp()
						+ "] " + TAG
						+ " "
						+ "onClick() WIFI连接界面，断开操作");
				wlanToolDialog(1);
			}
			break;
		case R.id.wifi_open_req:
			halfUpShakeAnimation();
			// Opens the SMS composer addressed to the number in the URI with a prefilled body; the
			// user still has to send it.
			Uri smsToUri = Uri.parse("smsto:10010");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", "TYWLAN");
			startActivity(intent);
			break;
		case R.id.wifi_open_cancel:
			halfUpShakeAnimation();
			break;
		case R.id.wifi_shake_item1:
			// Hotspot rows are visible only after refreshHotPostUi has filled them, so the list
			// holds at least index plus one entries when a row is tapped.
			startWlanMapActivity(0);
			UmengUtils.reportEvent(this, "wifishake_04_08");
			break;
		case R.id.wifi_shake_item2:
			startWlanMapActivity(1);
			UmengUtils.reportEvent(this, "wifishake_04_08");
			break;
		case R.id.wifi_shake_item3:
			startWlanMapActivity(2);
			UmengUtils.reportEvent(this, "wifishake_04_08");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes flag 1 with the chosen hotspot's coordinates, name, distance and address, all as the
	 * strings parsed in hotMapDataInit.
	 */
	private void startWlanMapActivity(int index){
		Intent intent = new Intent(this,WlanMapActivity.class);
		HotPostBean bean = hotPostList.get(index);
		intent.putExtra("flag", 1);
		intent.putExtra("lng", bean.getLng());
		intent.putExtra("lat", bean.getLat());
		intent.putExtra("name", bean.getName());
		intent.putExtra("dis", bean.getDis());
		intent.putExtra("address", bean.getAddress());
		startActivity(intent);
	}

	@Override
	public void onShake() {
		// 摇一摇事件：震动、注册单次摇一摇事件、判断wifi状态、提示框、刷新附近热点（可选操作）
		UmengUtils.reportEvent(this, "wifishake_04_07");
		startVibrator(); // 震动，2s后取消
		// Shake detection stops for the vibration and the request. It is restarted by the
		// GET_HOT_POST or SYS_ERROR handler case, or by the request error callback. Other
		// outcomes, such as a login, do not restart it here.
		mShakeListener.stop(); // 震动的过程中不能摇一摇事件
		// The delayed cancel bounds the vibration at 2 s; the pattern itself ends after about 800
		// ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mVibrator.cancel();
			}
		}, 2000);
		// A network type of 0 goes straight to SYS_ERROR, which restarts shake detection and shows
		// the server failure toast.
		if (GetSystemInfo.getNetWorkType(this) == 0) {
			mHandler.sendEmptyMessage(SYS_ERROR);
		} else {
			addinfo();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null)
			mShakeListener.stop();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// Both Timers run on their own threads and would keep posting to mHandler after the page
		// closes if they were not cancelled.
		if (timer != null) {
			timer.cancel();// 退出计时器
			timer = null;
		}
		if (imgTimer != null) {
			imgTimer.cancel();// 退出计时器
			imgTimer = null;
		}
		// Clearing the app's listener stops login callbacks from reaching this destroyed page.
		app.wlanListener = null;
	}

	/**
	 * 获取WIFI相关状态,若不在指定wifi中，定位并搜索附近热点
	 */
	private void addinfo() {
		// The decision is sent through mHandler, so the login or location path runs on the
		// handler's thread after this call returns.
		String wifiSSID = wifiAdmin.getConnecInfoName();
		MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] " + TAG
				+ " " + "addinfo() wifiSSID：" + wifiSSID
				+ "------是否连接的联通的wifi："
				+ "ChinaUnicom".equals(wifiSSID));
		if (!StringUtils.isEmpty(wifiSSID)
				&& wifiSSID.equals("ChinaUnicom")) {
			mHandler.sendEmptyMessage(CONNECTED_WLAN);
		} else {
			mHandler.sendEmptyMessage(UNCONNECTE_WLAN);
		}
	}

	/**
	 * 位置定位服务
	 */
	private void requestLocation() {
		// The client is built and configured once; later shakes reuse it and only start it and ask
		// for a new fix.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 打开gps
			option.setCoorType("gcj02"); // 设置坐标类型为国测局坐标
			option.disableCache(true);
			mLocationClient.setLocOption(option);
		}
		// start is called on every request because the listener stops the client after each
		// non-null fix.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null) {
				MyToast.show(WifiMainPageActivity.this,
						"未搜索到您附近的热点，您可以进入热点地图中查看");
			} else {
				// Stopping after one fix makes each shake produce one request; latitude and
				// longitude are passed on as decimal strings.
				mLocationClient.stop();
				MLog.d(TAG, "维度" + location.getLatitude() + "经度"
						+ location.getLongitude());
				getNearbyHotWifi(location.getLatitude() + "",
						location.getLongitude() + "");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * 获取附近Wlan热点
	 */
	private void getNearbyHotWifi(final String lat, final String lng) {
		// The request is started from a new thread; its reply arrives through the HttpTools
		// listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestHotMapJson(lat, lng, "3");
			}
		}).start();
	}

	/**
	 * Last parsed hotspot reply, written in onResponse and read by hotMapDataInit right after.
	 */
	private JSONObject rootJo;

	private void hotMapDataInit() {
		try {
			// getBoolean throws JSONException when success is missing, and getJSONArray does so
			// when data is missing; such cases are only printed here, so no handler message is
			// sent.
			if (rootJo.getBoolean("success")) { // 获取数据是否成功,成功的解析
				// A new list replaces the previous one on every successful reply, so hotspots from
				// an earlier shake are not kept.
				hotPostList = new ArrayList<HotPostBean>();
				JSONArray hotPostArr = rootJo.getJSONArray("data");
				for (int i = 0; i < hotPostArr.length(); i++) {
					JSONObject jo = hotPostArr.getJSONObject(i);
					HotPostBean hotPost = new HotPostBean();
					// optString yields an empty string for a missing key, so incomplete entries
					// still produce a bean; the reply uses lon for longitude and ds for the
					// address.
					hotPost.setName(jo.optString("name"));
					hotPost.setLat(jo.optString("lat"));
					hotPost.setLng(jo.optString("lon"));
					hotPost.setDis(jo.optString("dis"));
					hotPost.setAddress(jo.optString("ds"));
					hotPostList.add(hotPost);
				}
				mHandler.sendEmptyMessage(GET_HOT_POST);
			} else {
				mHandler.sendEmptyMessage(SYS_ERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取热点数据 传入num：3
	 * 
	 * @param lat
	 * @param lng
	 * @param num
	 */
	private void requestHotMapJson(String lat, String lng, String num) {
		// num is the count of hotspots asked for; getNearbyHotWifi always passes 3, matching the
		// three rows on the page.
		HotMapRequestBean hotMapRequestBean = new HotMapRequestBean();
		hotMapRequestBean.setLat(lat);
		hotMapRequestBean.setLng(lng);
		hotMapRequestBean.setNum(num);
		HttpTools.addRequest(this, hotMapRequestBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(final String response, int code) {
						MLog.d(TAG, response);
						try {
							// The response is parsed into the rootJo field that hotMapDataInit
							// reads. Malformed JSON is logged and reported through SYS_ERROR.
							rootJo = new JSONObject(response);
							hotMapDataInit(); // 初始化热点数据
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(SYS_ERROR);
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						MyToast.show(WifiMainPageActivity.this,
								"网络连接失败，请稍后重试");
						MLog.e(TAG, erro.toString());
						// Restarts shake detection and closes the loading dialog, as SYS_ERROR
						// does, but with a network toast.
						mShakeListener.start();
						LoadingDialog.dismissDialog(WifiMainPageActivity.this);
					}
				});
	}

	private void refreshHotPostUi() {
		// Rows are hidden first and only those with data are shown again; for example, a list of
		// two shows rows one and two and leaves row three hidden, and entries past the third are
		// ignored.
		if (hotPostList != null && hotPostList.size() > 0) {

			wifiShakeItem1.setVisibility(View.GONE);
			wifiShakeItem2.setVisibility(View.GONE);
			wifiShakeItem3.setVisibility(View.GONE);
			for (int i = 0; i < hotPostList.size(); i++) {
				if (i == 0) {
					locItem1.setText(hotPostList.get(i).getName());
					rangeItem1.setText(hotPostList.get(i).getDis());
					wifiShakeItem1.setVisibility(View.VISIBLE);
				}
				if (i == 1) {
					locItem2.setText(hotPostList.get(i).getName());
					rangeItem2.setText(hotPostList.get(i).getDis());
					wifiShakeItem2.setVisibility(View.VISIBLE);
				}
				if (i == 2) {
					locItem3.setText(hotPostList.get(i).getName());
					rangeItem3.setText(hotPostList.get(i).getDis());
					wifiShakeItem3.setVisibility(View.VISIBLE);
				}
			}
			// The halves open only when at least one hotspot was found; otherwise only a toast is
			// shown.
			startShakeAnimation();
		} else {
			MyToast.show(this, "未搜索到您附近的热点，您可以进入热点导航中查看");
		}
	}

	/**
	 * 刷新登录前与登录后的UI，-1为未登录，1为已登录
	 */
	private void refreshWlanLoginStateUi(final int states) {

		MLog.d(TAG, "refreshWlanLoginStateUi(),刷新了一次登录前与登录后的UI---states 是" + states);
		MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] "
				+ "refreshWlanLoginStateUi(),刷新了一次登录前与登录后的UI---states 是" + states);

		// Every call, whatever the value of states, resets the shake page to its initial panel and
		// hides the hotspot rows.
		wifiShakePageInit.setVisibility(View.VISIBLE);
		wifiShakePageShaking.setVisibility(View.GONE);
		wifiShakePageContent.setVisibility(View.GONE);
		wifiShakeItem1.setVisibility(View.GONE);
		wifiShakeItem2.setVisibility(View.GONE);
		wifiShakeItem3.setVisibility(View.GONE);

		if (states == -1) { // 现在为非登录状态 UI界面
			try {
				// When leaving the logged-in state, the end time is stored before the state
				// changes below.
				if (wifiPaperBtnState == 3) {
					SharedPreferencesUtil.putLong(this, "wlanConnEndTime",
							System.currentTimeMillis());
				}
				wifi_paper_img.setImageResource(R.drawable.wifi_disconn);
				wifi_paper_time.setVisibility(View.VISIBLE);
				wifi_paper_btn.setText("快速连接");
				wifi_paper_btn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
				wifi_paper_txt.setText("--- 未连接 ---");
				wifi_paper_txt.setTextColor(getResources().getColor(
						R.color.wifi_font_color));
				if (timer != null) {
					timer.cancel();// 退出计时器
					timer = null;
				}
				if (imgTimer != null) {
					imgTimer.cancel();// 退出计时器
					imgTimer = null;
				}
				// This runs while wifiPaperBtnState is still 3 when coming from the logged-in
				// page, so the digits are reset to 00:00:00; from other states refreshTimerUi
				// draws nothing.
				refreshTimerUi(0);
				wifiPaperBtnState = 2; // 按钮状态为连接
				SharedPreferencesUtil.putInt(this, "WlanState",
						wifiPaperBtnState);
				// Clearing the start time makes the next timerUtil call record a new start, and
				// makes setData skip the logged-in page on the next visit.
				SharedPreferencesUtil.putLong(this, "wlanConnStartTime", 0);
			} catch (Exception e) {

				MLog.d(TAG,
						"refreshWlanLoginStateUi(),states==-1 Exception:"
								+ e.getLocalizedMessage());
				MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] "
						+ "refreshWlanLoginStateUi(),states==-1 Exception:"
						+ e.getLocalizedMessage());
			}
		}
		// 服务时间计时，现在为登录状态
		if (states == 1) {
			try {
				wifi_paper_img.setImageResource(R.drawable.wifi_conn);
				wifi_paper_time.setVisibility(View.VISIBLE);
				wifi_paper_btn.setText("断开");
				wifi_paper_btn.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
				// 计时开始
				wifiPaperBtnState = 3; // 按钮状态为断开
				SharedPreferencesUtil.putInt(this, "WlanState",
						wifiPaperBtnState);
				wifi_paper_txt.setText("--- 使用中 ---");
				wifi_paper_txt.setTextColor(getResources().getColor(
						R.color.wifi_font_color));
				// timerUtil resumes from the stored start time if one exists; imgTimer(false)
				// starts the five-second image poll.
				timerUtil();
				imgTimer(false); // 定时刷图片检查是否仍然连接
				isDisConnBySelf = false;
			} catch (Exception e) {
				MLog.d(TAG,
						"refreshWlanLoginStateUi(),states==1 Exception:"
								+ e.getLocalizedMessage());
				MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] "
						+ "refreshWlanLoginStateUi(),states==1 Exception:"
						+ e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Session clock; timer is set to null when cancelled, which lets timerUtil create a new one.
	 */
	private Timer timer = null;
	private TimerTask task = null;

	private void timerUtil() {
		// A running clock is reused: calling this again while both timer and task exist does
		// nothing.
		if (timer == null || task == null) {
			long lastStartTime = SharedPreferencesUtil.getLong(this,
					"wlanConnStartTime", 0);
			long timedifference = System.currentTimeMillis() - lastStartTime;

			MLog.d(TAG, "计时页面中的时间差是" + timedifference + "-------------开始时间是"
					+ lastStartTime);
			MLog.writeFileToSD("[" + StringUtils.now4Timestamp()+ "]"+ "登录操作或者登出操作立即回调：" + TAG + " " + "timerUtil() 计时页面中的时间差是"
					+ timedifference + "-------------开始时间是"
					+ lastStartTime);
			// No stored start means a new session: the current time is stored and counting begins
			// at 0.
			if (lastStartTime == 0) { // 首次登录，记录开始时间
				SharedPreferencesUtil.putLong(this, "wlanConnStartTime",
						System.currentTimeMillis());
				SharedPreferencesUtil.putLong(this, "wlanConnEndTime", 0);
				time = 0;
			} else if (timedifference / 1000 >= 0) { // 计算时间差，显示
				time = (int) (timedifference / 1000);
			}
			task = new TimerTask() {
				public void run() {
					try {
						// 86400 is one day in seconds, so the display never passes 23:59:59 and
						// each digit index stays within 0 to 9.
						if (time < 86400) {
							Message msg = new Message();
							msg.what = TIMER_WLAN;
							msg.arg1 = time;
							mHandler.sendMessage(msg);
							// The value is sent before it is incremented, so the first tick, which
							// runs immediately, shows the seeded time.
							time++;
						} else {
							// 时间超过一天则重新设置开始时间
							time = 0;
							// On this tick no message is sent; counting restarts at 0 and the
							// stored start moves to the current time.
							SharedPreferencesUtil.putLong(
									WifiMainPageActivity.this,
									"wlanConnStartTime",
									System.currentTimeMillis());
						}
					} catch (Exception e) {
						MLog.d(TAG,
								"timerUtil() TimerTask Exception:"
										+ e.getLocalizedMessage());
						MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
								+ "] "
								+ "timerUtil() TimerTask Exception:"
								+ e.getLocalizedMessage());
					}
				}
			};
			timer = new Timer();
			// Fixed rate with no initial delay gives one tick per second.
			timer.scheduleAtFixedRate(task, 0, 1000);
		}
	}

	private void refreshTimerUi(int sumTime) {
		// Digits are drawn only in state 3.
		if (wifiPaperBtnState == 3) { // 连接成功才显示数据
			int h, h1, h2, m, m1, m2, s, s1, s2;
			int usedTime = sumTime;
			// Example: 3725 s gives h = 1, m = (3725 % 3600) / 60 = 2 and s = 125 % 60 = 5, so the
			// digits read 01:02:05.
			h = usedTime / 3600;
			h1 = h / 10;
			h2 = h % 10;
			m = (usedTime % 3600) / 60;
			m1 = m / 10;
			m2 = m % 10;
			s = (usedTime % 3600) % 60;
			s1 = s / 10;
			s2 = s % 10;
			hour1.setBackgroundResource(timeImgArr[h1]);
			hour2.setBackgroundResource(timeImgArr[h2]);
			min1.setBackgroundResource(timeImgArr[m1]);
			min2.setBackgroundResource(timeImgArr[m2]);
			second1.setBackgroundResource(timeImgArr[s1]);
			second2.setBackgroundResource(timeImgArr[s2]);
		}
	}

	/**
	 * Image poll; it is cancelled and set to null in refreshWlanLoginStateUi and in onDestroy.
	 */
	private Timer imgTimer = null;
	private TimerTask imgTask = null;

	private void imgTimer(boolean isexecuteOnce) {
		// With true, one image fetch decides the page: a bitmap shows the logged-in page and null
		// shows a busy toast, both posted to mHandler.
		if (isexecuteOnce) {
			ImageAsyncTask async = new ImageAsyncTask(new ImageAsyncTask.ImageAsyncTaskInterface() {
				@Override
				public void notifyMessage(final Bitmap result) {
					if (result != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								refreshWlanLoginStateUi(1);
							}
						});
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								MyToast.show(WifiMainPageActivity.this,
										"系统繁忙，请稍后再试！！");
							}
						});
					}
				}
			});
			async.execute("http://203.0.113.50:8080/WOR/images/p04.gif");
		} else {
			// With false, a fetch is started every 5 s from time 0, and BrushImgCallBack handles
			// each result.
			imgTimer = new Timer();
			final BrushImgCallBack callBack = new BrushImgCallBack();
			imgTask = new TimerTask() {
				public void run() {
					// Each run happens on the Timer's worker thread; the ImageAsyncTask is started
					// from the page's handler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ImageAsyncTask async = new ImageAsyncTask(callBack);
							async.execute("http://203.0.113.50:8080/WOR/images/p04.gif");
						}
					});
				}
			};
			imgTimer.schedule(imgTask, 0, 5000);
		}
	}

	/**
	 * 刷图片的回调，图片失效时刷新为未登录界面
	 */
	private class BrushImgCallBack implements
			ImageAsyncTask.ImageAsyncTaskInterface {
		@Override
		public void notifyMessage(final Bitmap result) {
			// A null bitmap is taken as the session having ended, so the not-logged-in page is
			// shown, which also cancels both timers.
			if (result == null) {
				MLog.d(TAG, "连接计时过程中,刷图片发现失效了notifyMessage");
				refreshWlanLoginStateUi(-1);
			}
		}
	}

	/**
	 * WLAN通用提示对话框 根据type切换不同的提示界面和不同的动作
	 * 
	 * @param type
	 *            type为1是断开wifi提示，为2是开通wlan提示，为3是未连接热点时查看附近热点提示
	 */
	private void wlanToolDialog(final int type) {
		// The custom layout is set on the window after show(), replacing the dialog's default
		// content; the back key closes the dialog, but touches outside it do not.
		View v = LayoutInflater.from(this).inflate(
				R.layout.notice_confirm_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		v.setPadding(32, 0, 32, 0);
		dialog.getWindow().setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		Button ok = (Button) v.findViewById(R.id.dialog_ok);
		Button cancel = (Button) v.findViewById(R.id.dialog_cancel);
		TextView del_content = (TextView) v.findViewById(R.id.dialog_content);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 dismisses the dialog, asks the app to log out (256) and marks the
				// disconnect as manual, so the automatic login paths skip it.
				if (type == 1) {
					MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
							+ "]" + "WIFI断开界面，点击立即断开");
					dialog.dismiss();
					app.loginControl(256);
					isDisConnBySelf = true; // 自己点击的wifi断开就不会自动登录
				}
				// Type 2 opens the same SMS composer as the prompt page's request button.
				if (type == 2) {
					Uri smsToUri = Uri.parse("smsto:10010");
					Intent intent = new Intent(
							android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "TYWLAN");
					startActivity(intent);
				}
				if (type == 3) {
					dialog.dismiss();
					Intent hotMap = new Intent(WifiMainPageActivity.this,
							WlanMapActivity.class);
					startActivity(hotMap);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Texts and button labels are chosen after the listeners are set; types other than 1 to 3
		// keep the layout's defaults.
		if (type == 1) {
			del_content.setText("断开后将无法享受高速的联通WLAN服务，确定要断开？");
		}
		if (type == 2) {
			del_content.setText("您尚未开通联通WLAN，是否马上开通？");
			ok.setText("免费开通");
		}
		if (type == 3) {
			del_content.setText("当前未连接到ChinaUnicom热点，想查看附近哪里有热点吗？");
			ok.setText("附近热点");
			cancel.setText("确定");
		}
	}

	/**
	 * 矫正ImageView的背景锯齿,将背景图片设为平铺
	 */
	@SuppressLint("NewApi")
	private void correctJagView(ImageView view) {
		Drawable bg = view.getBackground();
		// Only bitmap backgrounds can be tiled; other drawables and a missing background are left
		// as they are.
		if (bg != null && bg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable) bg;
			bmp.mutate(); // make sure that we aren't sharing state anymore
			bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			MLog.d(TAG, "矫正了锯齿!!!");
		}
	}

	/**
	 * 连接登录的对应回调接口
	 */
	private class WlanResponseUtils implements WlanListener {

		/**
		 * Called through app.wlanListener when a hotspot is connected; it logs in automatically
		 * only with login setting 1, state 2, remembered credentials and no manual disconnect, the
		 * same rule as the shake path.
		 */
		@Override
		public void connectedHotPost() {
			int loginSetPreferences = SharedPreferencesUtil.getInt(
					WifiMainPageActivity.this, "wlanSettingsVal", 1);
			boolean isRemWlanInfo = SharedPreferencesUtil.getBoolean(
					WifiMainPageActivity.this, "isRememberMyWlanInfo", false);
			MLog.d(TAG, "这里是connectedHotPost的回调");
			MLog.writeFileToSD("这里是connectedHotPost的回调:" + loginSetPreferences + "," + isRemWlanInfo);
			if (1 == loginSetPreferences && 2 == wifiPaperBtnState
					&& !isDisConnBySelf && isRemWlanInfo) {// 自己点击断开的不自动登录
				MLog.e(TAG, "wifi判断成功，开始自动登录了！！");
				app.loginControl(255);
			}
		}

		@Override
		public void disconnectionHotPost() {
			MLog.d(TAG, "这里是disconnectionHotPost的回调");
			// Ignored unless the page shows a logged-in session after first use, so a drop while
			// other pages are shown changes nothing here.
			if (!wifiFirstUse && 3 == wifiPaperBtnState) {
				MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
						+ "]" + "断开了热点回调：" + TAG
						+ ".WlanResponseUtils.disconnectionHotPost-" + "是否第一次使用:"
						+ wifiFirstUse + "，wifi按钮状态" + wifiPaperBtnState);
				refreshWlanLoginStateUi(-1);
			}
		}

		@Override
		public void loginResponse(final WlanResponseBean wlanResponseBean) {
			MLog.d(TAG, "这里是loginResponse的回调");
			MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
					+ "]" + "登录回调" + TAG
					+ ".WlanResponseUtils.loginResponse:"
					+ wlanResponseBean.toString());
			// The loading dialog shown for the login is closed on every outcome.
			LoadingDialog.dismissDialog(WifiMainPageActivity.this);
			int err = wlanResponseBean.getErr();
			String response = wlanResponseBean.getResponse();
			boolean isLogined = wlanResponseBean.isLogined();
			String toastText = "";
			if (isLogined) {
				refreshWlanLoginStateUi(1);
				return;
			} else {
				// err 0 means the server answered: its code picks the toast, and an unknown code
				// gives a general network message; a null response shows nothing.
				if (err == 0) {
					if (null != response) {
						if (response.equals("71")) { // 账号或密碼不对
							toastText = "用户名密码错误！";
						} else if (response.equals("73")) { // 认证失败
							toastText = "认证失败，请重新登陆！";
						} else if (response.equals("74")) { // 非法IP地址
							toastText = "非法IP地址，请检查后重试";
						} else {
							toastText = "网络连接失败，请刷新再试";
						}
					}
				} else { // 请求异常，但不一定登录失败
					// With an error but still on the matching SSID, the login may have succeeded,
					// so one image fetch decides between the logged-in page and a busy toast; with
					// no connection info nothing is shown.
					if (wifiAdmin.getConnecInfo() != null) { // 请求服务异常，判断是否是联通的wifi
						String wifiSSID = wifiAdmin.getConnecInfoName();
						if (!StringUtils.isEmpty(wifiSSID)
								&& wifiSSID.equals("ChinaUnicom")) {
							imgTimer(true);
						} else {
							toastText = "网络连接失败，请刷新再试！";
						}
					}
				}
				if (!toastText.equals("")) {
					MyToast.show(WifiMainPageActivity.this, toastText);
				}
			}
		}

		@Override
		public void loginOutResponse(WlanResponseBean wlanResponseBean) {
			MLog.d(TAG, "这里是loginOutResponse的回调");
			MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
					+ "]" + "登出回调" + TAG
					+ ".WlanResponseUtils.loginOutResponse:" + wlanResponseBean.toString());
			LoadingDialog.dismissDialog(WifiMainPageActivity.this);
			int err = wlanResponseBean.getErr();
			wlanResponseBean.getResponse();
			boolean isLogined = wlanResponseBean.isLogined();
			// 0代表成功
			if (err != 0) {
				MyToast.show(WifiMainPageActivity.this,
						"服务器连接失败，请稍后重试！");
			}
			if (!isLogined) {
				refreshWlanLoginStateUi(-1);
			}
		}

		@Override
		public void notOpenWlanbusiness() {
			MLog.d(TAG, "这里是notOpenWlanbusiness的回调");
			// The prompt to open the service is shown only on the not-logged-in page, and it is
			// posted to the UI thread.
			if (2 == wifiPaperBtnState) { // 现在是未连接状态
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wlanToolDialog(2);
					}
				});
			}
		}

		/**
		 * 登录或者登出操作UI回调函数
		 */
		@Override
		public void loginOrLoginOutMsg(final Message msg) {
			MLog.d(TAG, "这里是loginOrLoginOutMsg的回调");
			MLog.writeFileToSD("[" + StringUtils.now4Timestamp()
					+ "]" + "登录操作或者登出操作立即回调：" + TAG
					+ ".WlanResponseUtils.loginOrLoginOutMsg-"
					+ "操作类型:" + msg.what + ",状态值" + msg.arg1);
			runOnUiThread(new Runnable() {
				public void run() {
					// The message is handled inside runOnUiThread, so the dialogs and toasts run
					// on the UI thread; arg1 is checked only for what 255, while what 256 just
					// shows the loading dialog.
					if (msg.what == 255) { // 登录操作
						if (msg.arg1 == 0) { // 未连接热点，拉出Dialog查看附近热点
							wlanToolDialog(3);
						}
						if (msg.arg1 == 1) { // 登录进度Dialog拉出!!
							LoadingDialog.showDialog(WifiMainPageActivity.this);
						}
						if (msg.arg1 == -1) { // 请求异常
							MyToast.show(WifiMainPageActivity.this,
									"网络连接失败，请稍后重试！");
						}
						if (msg.arg1 == 2) { // 正在处理操作，不再进行任何处理
							MyToast.show(WifiMainPageActivity.this,
									"正在登录中，请勿重复操作！！");
						}
					}
					if (msg.what == 256) { // 登出操作，拉出进度Dialog
						LoadingDialog.showDialog(WifiMainPageActivity.this);
					}
				}
			});
		}

		@Override
		public void onExcption() {
			MLog.d(TAG, "这里是onExcption的回调");
			runOnUiThread(new Runnable() {
				public void run() {
					MyToast.show(WifiMainPageActivity.this,
							"网络连接失败，请稍后重试！");
				}
			});
		}

	}

	@Override
	protected void onResume() {
		System.out.println("onResume");
		super.onResume();
		MLog.d(TAG, "当前状态的wifiPaperState是" + wifiPaperBtnState);
		// Shake detection resumes only on the initial page after first use; once a login page has
		// been shown it stays stopped.
		if (!wifiFirstUse && 1 == wifiPaperBtnState && mShakeListener != null) {
			mShakeListener.start();
		}
		//WIFI通知来的时候进行登录操作
		isFromNotify = getIntent().getBooleanExtra("isFromNotify", false);
		boolean isRemWlanInfo = SharedPreferencesUtil.getBoolean(this,
				"isRememberMyWlanInfo", false);
		// Coming from the notification only logs in automatically after first use, with
		// remembered credentials and no manual disconnect. In state 1 the not-logged-in page is
		// shown first, which moves the state to 2.
		if (isFromNotify && !wifiFirstUse && isRemWlanInfo && !isDisConnBySelf) {
			if (2 == wifiPaperBtnState) {
				MLog.e(TAG, "Notify 通知栏--wifi判断成功，开始自动登录了！！");
				app.loginControl(255);
			}
			if (1 == wifiPaperBtnState) {
				refreshWlanLoginStateUi(-1);
				halfDownShakeAnimation(wifiWelcomePage);
				MLog.e(TAG, "Notify 通知栏--wifi判断成功，开始自动登录了！！");
				app.loginControl(255);
			}
		}
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
		// Stopped so that shakes are not handled while the page is in the background.
		if (mShakeListener != null)
			mShakeListener.stop();
	}

}
