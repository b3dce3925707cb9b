/*
 * Runs the WLAN shake screen: a shake checks whether the account has WLAN opened, and then either
 * shows the connected panel or finds the user's location and lists up to three nearby hotspots.
 * Network replies, the location listener, the WLAN callbacks and two java.util.Timer tasks all
 * send their UI work to mHandler or runOnUiThread, so the views change on the main thread. The
 * shared wifiPaperBtnState field (1 initial, 2 unconnected, 3 connected) decides what the main
 * button does and which events react. Connection start time, end time, first-use flag and password
 * are stored in SharedPreferences, so the connection timer keeps counting when the screen is
 * reopened.
 */
package com.brinetor.mobile.wlan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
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
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.ImageAsyncTask;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.NotificationExtend;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wlan.comm.HotPostBean;
import com.brinetor.mobile.wlan.comm.WlanHotReqBean;
import com.brinetor.mobile.wlan.comm.WlanIsOpenReqBean;
import com.brinetor.mobile.wlan.comm.WlanIsOpenResBean;
import com.brinetor.mobile.wlan.comm.WlanResponseBean;
import com.brinetor.mobile.wlan.utils.ConfigurationConstants;
import com.brinetor.mobile.wlan.utils.ShakeListener;
import com.brinetor.mobile.wlan.utils.WifiAdmin;
import com.brinetor.mobile.wlan.utils.WlanListener;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇摇器
 */
public class WifiMainPageActivity extends BaseActivity implements View.OnClickListener, ShakeListener.OnShakeListener {

	/**
	 * Log tag used by most MLog calls here; the HTTP callbacks log with the inherited lowercase
	 * tag instead.
	 */
	private final static String TAG = "WifiMainPageActivity";

	/**
	 * Starts as true and is loaded from the "wifiFirstUse" preference in setData; moveUpAnimation
	 * sets it to false once and saves that. Several WLAN callbacks are ignored while it is still
	 * true.
	 */
	private boolean wifiFirstUse = true;
	private LinearLayout wifiShakePageInit, wifiShakePageContent, wifiShakePageShaking, wifiShakeItem1, wifiShakeItem2, wifiShakeItem3;
	private RelativeLayout wifiWelcomePage, shakeImgUp, shakeImgDown;
	private LinearLayout halfDownShakePage;
	private UIActionBar mUiActionBar;
	private Button wifiOpenReq;// 开通WLAN
	private Button wifiOpenCancel;// 取消开通
	private Button wifi_paper_btn;// wifi网络连接或断开
	private ImageView shakeUpImageJag, shakeDownImageJag;
	private ImageView wifi_paper_img;// wifi图片
	private TextView wifi_paper_txt;// wifi文字
	private View wifi_paper_time;// wifi连接计时
	private Vibrator mVibrator;
	private ShakeListener mShakeListener;
	private TextView rangeItem1, rangeItem2, rangeItem3, locItem1, locItem2, locItem3;
	private WifiAdmin wifiAdmin;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	private List<HotPostBean> hotPostList = null;
	private WomApplication app;
	private ImageView hour1, hour2, min1, min2, second1, second2;
	/**
	 * Digit images indexed by value 0 to 9; refreshTimerUi picks one per clock digit.
	 */
	private int[] timeImgArr = { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6,
			R.drawable.num_7, R.drawable.num_8, R.drawable.num_9 };
	/**
	 * Elapsed connection time in seconds. timerUtil seeds it from the stored start time, the timer
	 * task adds one each second, and it resets to 0 after a day.
	 */
	private int time = 0;
	private Context mContext;
	/**
	 * 全局控制状态
	 */
	private static final int CONNECTED_WLAN = 1;
	/**
	 * Message codes handled by mHandler. The value 1 (CONNECTED_WLAN) is also passed to
	 * refreshWlanLoginStateUi, where it selects the connected layout; -1 selects the unconnected
	 * one.
	 */
	private static final int UNCONNECTE_WLAN = -2;
	private static final int SYS_ERROR = -1;
	private static final int GET_HOT_POST = 2;
	private static final int TIMER_WLAN = 3;
	private static final int NO_DREDGE_WLAN = -3;
	/**
	 * wifi摇摇界面当前状态 1为初始状态，2为未连接，3为已连接
	 **/
	private int wifiPaperBtnState = 1;

	/**
	 * 判断是否是人为断开或连接的WiFi
	 */
	private boolean isDisConnBySelf = false;

	/**
	 * 判断是否是从通知栏点击摇摇期跳转过来的
	 */
	private boolean isFromNotify = false;

	/**
	 * 本界面启动的时间
	 */
	private long modelStartTime = 0;

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's Looper. Background callbacks post here to change views safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome of a shake that ends here restarts the shake listener, except
			// CONNECTED_WLAN, which shows the connection panel, and UNCONNECTE_WLAN, which moves
			// on to the location lookup.
			switch (msg.what) {
			case GET_HOT_POST:// 获得摇摇期位置列表
				mShakeListener.start();
				LoadingDialog.dismissDialog(WifiMainPageActivity.this);
				refreshHotPostUi();
				break;
			case SYS_ERROR:
				mShakeListener.start();
				LoadingDialog.dismissDialog(WifiMainPageActivity.this);
				MyToast.show(WifiMainPageActivity.this, "网络连接失败，请稍后再试！");
				break;
			// The server confirmed WLAN is opened and the current SSID matched. The panel is reset
			// to the unconnected layout (state 2) and revealed. Login is then started only if the
			// user did not disconnect on purpose.
			case CONNECTED_WLAN:
				LoadingDialog.dismissDialog(WifiMainPageActivity.this);
				refreshWlanLoginStateUi(-1);
				halfDownShakeAnimation(wifiWelcomePage);
				// 未连接且不是人为断开时才自动登录
				if (wifiPaperBtnState == 2 && !isDisConnBySelf) {
					MLog.e(TAG, "Handler 摇一摇--wifi判断成功，开始自动登录了！！");
					app.loginControl(255);
				}
				break;
			case UNCONNECTE_WLAN:
				requestLocation();
				break;
			case NO_DREDGE_WLAN:
				mShakeListener.start();
				LoadingDialog.dismissDialog(WifiMainPageActivity.this);
				halfDownShakeAnimation(halfDownShakePage);
				break;
			case TIMER_WLAN:
				int sumTime = msg.arg1;
				refreshTimerUi(sumTime);
				break;
			default:
				break;
			}
		}
	};

	// 定时器
	private Timer timer = null;
	/**
	 * Per-second task that feeds TIMER_WLAN messages. timerUtil only creates a new timer while
	 * this or timer is null.
	 */
	private TimerTask task = null;
	// 刷图检测连接的定时器
	private Timer imgTimer = null;
	/**
	 * Every 5 seconds this task starts an image fetch while the panel shows connected; a failed
	 * fetch switches the panel back to unconnected.
	 */
	private TimerTask imgTask = null;

	/**
	 * The steps run in a fixed order: layout, then view lookup, then state restore, then click
	 * listeners. setData needs the views found in initComponent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlan_main);
		// Logs a visit to this screen under its click code.
		DBUtil.saveClickLog("1.4.1");
		modelStartTime = System.currentTimeMillis();
		app = (WomApplication) getApplication();
		System.out.println("oncreate");
		initComponent();
		setData();
		setListener();
	}

	/**
	 * Finds every view used later. It also sets the two split shake images to tile, and puts a
	 * right-hand action-bar button that opens the hotspot map.
	 */
	private void initComponent() {
		shakeUpImageJag = (ImageView) findViewById(R.id.wifiShakeUpImg);
		shakeDownImageJag = (ImageView) findViewById(R.id.wifiShakeDownImg);
		correctJagView(shakeUpImageJag);
		correctJagView(shakeDownImageJag);
		mUiActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_wlan);
		mUiActionBar.setTitle("WiFi摇摇");
		mUiActionBar.setOnLeftBtnToBack(this, true);
		// The action-bar button logs its click code and opens WlanMapActivity without extras,
		// unlike startWlanMapActivity.
		mUiActionBar.addRightAction(new UIActionBar.Action() {

			@Override
			public void performAction(View view) {
				DBUtil.saveClickLog("1.4.1.4");
				HbDataBaseHelper.incrementCount(mContext, "1.4.1.4");
				Intent hotMap = new Intent(WifiMainPageActivity.this, WlanMapActivity.class);
				startActivity(hotMap);
			}

			@Override
			public int getDrawable() {
				return R.drawable.wlan_hotmap_logo;
			}
		});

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

	}

	/**
	 * Restores state. If a connection start time was saved and the phone is still on a matching
	 * SSID, the connected panel is shown right away and the method returns early. That return
	 * skips creating the shake listener, so mShakeListener can stay null.
	 */
	private void setData() {
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		wifiAdmin = new WifiAdmin(this);
		wifiFirstUse = SharedPreferencesUtil.getBoolean(this, "wifiFirstUse", true);
		// Installs this screen as the application's WLAN callback; onDestroy sets it back to null.
		app.wlanListener = new WlanResponseUtils();
		long lastConnTime = SharedPreferencesUtil.getLong(this, "wlanConnStartTime", 0);
		// A stored start time of 0 means no connection is being timed. refreshWlanLoginStateUi(-1)
		// writes 0 there, and timerUtil writes the real start time.
		if (lastConnTime != 0 && wifiAdmin.getConnecInfo() != null) {
			String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
			if (!StringUtils.isEmpty(wifiSSID) && ConfigurationConstants.isChinaUnicom(wifiSSID)) {
				refreshWlanLoginStateUi(CONNECTED_WLAN);
				halfDownShakeAnimation(wifiWelcomePage);
				return;
			}
		}
		// On repeat visits the welcome page is skipped and the shake listener is made here. On the
		// first visit it is made in moveUpAnimation after the user taps the button.
		if (!wifiFirstUse) {// 不是第一次进来就直接隐藏摇摇期初始闪页面
			wifiWelcomePage.setVisibility(View.GONE);
			mShakeListener = new ShakeListener(this);
			mShakeListener.setOnShakeListener(this);
		}
	}

	/**
	 * The three hotspot rows share this activity as click listener; onClick tells them apart by
	 * view id.
	 */
	private void setListener() {
		wifi_paper_btn.setOnClickListener(this);
		wifiOpenReq.setOnClickListener(this);
		wifiOpenCancel.setOnClickListener(this);
		wifiShakeItem1.setOnClickListener(this);
		wifiShakeItem2.setOnClickListener(this);
		wifiShakeItem3.setOnClickListener(this);
	}

	/**
	 * 摇摇期初始化页向上移除
	 */
	private void moveUpAnimation() {
		// The slide-up animation plays on a view that is hidden right away. On first use this is
		// also the point where shaking is enabled and the first-use flag is saved.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_translate);
		wifiWelcomePage.startAnimation(anim);
		wifiWelcomePage.setVisibility(View.GONE);
		if (wifiFirstUse) {
			mShakeListener = new ShakeListener(this);
			mShakeListener.setOnShakeListener(this);
			SharedPreferencesUtil.putBoolean(this, "wifiFirstUse", false);
			wifiFirstUse = false;
		}
	}

	/**
	 * 摇动后上下摇摆动画,上半部向上，下半部向下
	 */
	private void startShakeAnimation() {
		// Swaps the idle panel for the shaking panel. It then slides the upper image up and the
		// lower image down by half their own height over 600 ms. setFillAfter keeps them in the
		// moved position.
		wifiShakePageInit.setVisibility(View.GONE);
		wifiShakePageShaking.setVisibility(View.VISIBLE);
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f);// 上移
		mytranslateanimup0.setDuration(600);
		animup.addAnimation(mytranslateanimup0);
		animup.setFillAfter(true);
		shakeImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);// 下移
		mytranslateanimdn0.setDuration(600);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.setFillAfter(true);
		// The hotspot rows are made visible as the lower half starts moving, so they appear in the
		// gap opening between the two halves.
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
	 * 下部向下移动
	 */
	private void halfDownShakeAnimation(View v) {
		// The view is made visible before the animation starts, so it slides in instead of staying
		// hidden.
		v.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_translate_half);
		v.startAnimation(anim);
	}

	/**
	 * 下部向上移动
	 */
	private void halfUpShakeAnimation() {
		// Slides the open-WLAN prompt out and hides it. Both buttons on that prompt call this.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_translate);
		halfDownShakePage.startAnimation(anim);
		halfDownShakePage.setVisibility(View.GONE);
	}

	/**
	 * 震动摇摇器
	 */
	private void startVibrator() {
		// With Vibrator.vibrate(pattern, -1) the array alternates off and on times in
		// milliseconds, so this waits 200, buzzes 200, waits 200 and buzzes 200 once; -1 means no
		// repeat.
		mVibrator.vibrate(new long[] { 200, 200, 200, 200 }, -1);
	}

	/**
	 * Every branch records its click code both with DBUtil and with HbDataBaseHelper.
	 */
	@Override
	public void onClick(View v) {
		// The open-request button slides the prompt away, then opens the SMS composer to 10010
		// with the body text filled in; the user still has to send it.
		switch (v.getId()) {
		case R.id.wifi_open_req:
			DBUtil.saveClickLog("1.4.1.2");
			HbDataBaseHelper.incrementCount(mContext, "1.4.1.2");
			halfUpShakeAnimation();
			Uri smsToUri = Uri.parse("smsto:10010");
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "TYWLAN");
			startActivity(intent);
			break;
		case R.id.wifi_open_cancel:
			DBUtil.saveClickLog("1.4.1.3");
			HbDataBaseHelper.incrementCount(mContext, "1.4.1.3");
			halfUpShakeAnimation();
			break;
		// The main button's action depends on wifiPaperBtnState. In state 1 it slides away the
		// welcome page, in state 2 it starts the same login call used for auto-login, and in state
		// 3 it asks to confirm disconnecting.
		case R.id.wifi_paper_btn:
			if (wifiPaperBtnState == 1) {
				DBUtil.saveClickLog("1.4.1.1");
				HbDataBaseHelper.incrementCount(mContext, "1.4.1.1");
				moveUpAnimation();
			}
			if (wifiPaperBtnState == 2) {
				DBUtil.saveClickLog("1.4.1.6");
				HbDataBaseHelper.incrementCount(mContext, "1.4.1.6");
				app.loginControl(255);
			}
			if (wifiPaperBtnState == 3) {
				DBUtil.saveClickLog("1.4.1.7");
				HbDataBaseHelper.incrementCount(mContext, "1.4.1.7");
				wlanToolDialog(1);
			}
			break;
		// Rows 1 to 3 pass list indexes 0 to 2. Only rows that refreshHotPostUi made visible can
		// be tapped, so the index has a matching entry.
		case R.id.wifi_shake_item1:
			startWlanMapActivity(0);
			DBUtil.saveClickLog("1.4.1.5.1");
			HbDataBaseHelper.incrementCount(mContext, "1.4.1.5.1");
			break;
		case R.id.wifi_shake_item2:
			startWlanMapActivity(1);
			DBUtil.saveClickLog("1.4.1.5.1");
			HbDataBaseHelper.incrementCount(mContext, "1.4.1.5.1");
			break;
		case R.id.wifi_shake_item3:
			startWlanMapActivity(2);
			DBUtil.saveClickLog("1.4.1.5.1");
			HbDataBaseHelper.incrementCount(mContext, "1.4.1.5.1");
			break;
		}

	}

	/**
	 * Opens the map focused on one hotspot. flag=1 goes with the hotspot's coordinates, name,
	 * distance and address, all as the strings parsed in getNearbyHotWifi.
	 */
	private void startWlanMapActivity(int index) {
		Intent intent = new Intent(WifiMainPageActivity.this, WlanMapActivity.class);
		HotPostBean bean = hotPostList.get(index);
		intent.putExtra("flag", 1);
		intent.putExtra("lng", bean.getLng());
		intent.putExtra("lat", bean.getLat());
		intent.putExtra("name", bean.getName());
		intent.putExtra("dis", bean.getDis());
		intent.putExtra("address", bean.getAddress());
		startActivity(intent);
	}

	/**
	 * 摇动手机的回调
	 */
	@Override
	public void onShake() {
		// The listener is stopped so no second shake starts a parallel request. The result
		// handlers restart it. The vibration is cancelled after 2 seconds whatever happens.
		startVibrator();
		DBUtil.saveClickLog("1.4.1.5");
		HbDataBaseHelper.incrementCount(mContext, "1.4.1.5");
		// 摇动手机后,停止监听器的注册
		mShakeListener.stop();
		// 开启线程停止震动
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mVibrator.cancel();
			}
		}, 2000);
		// A network type of 0 goes straight to SYS_ERROR without a request. Otherwise the loading
		// dialog stays up until a handler message or error branch dismisses it.
		if (GetSystemInfo.getNetWorkType(WifiMainPageActivity.this) == 0) {
			mHandler.sendEmptyMessage(SYS_ERROR);
		} else {
			LoadingDialog.showDialog(this);
			addinfo();
		}
	}

	/**
	 * Releases everything that can outlive the screen: the shake sensor listener, the location
	 * client and both timers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (imgTimer != null) {
			imgTimer.cancel();
			imgTimer = null;
		}
		// Detaches the WLAN callback installed in setData, so later WLAN events no longer reach
		// this activity.
		app.wlanListener = null;

	}

	/**
	 * Asks the server whether the stored phone number has WLAN opened. The reply picks one of
	 * three paths: connected panel, location lookup, or open-WLAN prompt.
	 */
	private void addinfo() {
		WlanIsOpenReqBean woBean = new WlanIsOpenReqBean();
		woBean.setNum(new UserInfoSharedPreferences(this).getPhoneNumber());
		HttpTools.addRequest(this, woBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(tag, response);
				WlanIsOpenResBean bean = new WlanIsOpenResBean(response);
				if (bean.isSuccess()) {
					// The password from a successful reply is saved under "wlanPwd" before the
					// SSID check, whichever branch follows.
					SharedPreferencesUtil.putString(WifiMainPageActivity.this, "wlanPwd", bean.getPwd());
					// 判断是否是联通free
					String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
					// The same SSID check as in setData picks the next step. Matching goes to
					// CONNECTED_WLAN, anything else goes to UNCONNECTE_WLAN, which starts the
					// location request.
					if (!StringUtils.isEmpty(wifiSSID) && ConfigurationConstants.isChinaUnicom(wifiSSID)) {
						mHandler.sendEmptyMessage(CONNECTED_WLAN);
					} else {
						mHandler.sendEmptyMessage(UNCONNECTE_WLAN);
					}
				} else {
					// -3是未开通用户
					if ("-3".equals(bean.getPwd())) {
						// Any other failure shows the server's own message and re-arms shaking
						// here, without going through mHandler.
						mHandler.sendEmptyMessage(NO_DREDGE_WLAN);
					} else {
						LoadingDialog.dismissDialog(WifiMainPageActivity.this);
						mShakeListener.start();
						MyToast.show(WifiMainPageActivity.this, bean.getMessage());
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				mHandler.sendEmptyMessage(SYS_ERROR);
				MLog.e(TAG, erro.getLocalizedMessage());
			}
		});
	}

	/**
	 * The location client is built once, with GPS allowed, gcj02 coordinates and cache disabled.
	 * Each call starts it and asks for a fresh fix; MyLocationListener stops it after a non-null
	 * result.
	 */
	private void requestLocation() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 是否打开gps进行定位
			option.setCoorType("gcj02"); // 设置坐标类型
			option.disableCache(true);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 请求热点
	 */
	private void getNearbyHotWifi(String lat, String lng) {
		// Asks the server for hotspots near the given coordinates. The coordinates are passed as
		// decimal strings and setNu(3) matches the three result rows on screen.
		WlanHotReqBean whBean = new WlanHotReqBean();
		whBean.setNu(3);
		whBean.setLat(lat);
		whBean.setLon(lng);
		HttpTools.addRequest(this, whBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(tag, "response:" + response);
				try {
					// A missing or non-boolean "success", or a missing "data" array, throws
					// JSONException and ends in SYS_ERROR. Missing fields inside an entry become
					// empty strings through optString.
					JSONObject rootJo = new JSONObject(response);
					final String message = rootJo.optString("msg");
					// The list is replaced only on success, and it is built before GET_HOT_POST is
					// sent, so refreshHotPostUi reads the complete new list. JSON keys map as lon
					// to lng and ds to address.
					if (rootJo.getBoolean("success")) {
						hotPostList = new ArrayList<HotPostBean>();
						JSONArray hotPostArr = rootJo.getJSONArray("data");
						for (int i = 0; i < hotPostArr.length(); i++) {
							JSONObject jo = hotPostArr.getJSONObject(i);
							HotPostBean hotPost = new HotPostBean();
							hotPost.setName(jo.optString("name"));
							hotPost.setLat(jo.optString("lat"));
							hotPost.setLng(jo.optString("lon"));
							hotPost.setDis(jo.optString("dis"));
							hotPost.setAddress(jo.optString("ds"));
							hotPostList.add(hotPost);
						}
						mHandler.sendEmptyMessage(GET_HOT_POST);
					} else {
						// The server's "msg" value was read before the branch, so it can be shown
						// from the main-thread runnable.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mShakeListener.start();
								LoadingDialog.dismissDialog(WifiMainPageActivity.this);
								MyToast.show(WifiMainPageActivity.this, message);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(SYS_ERROR);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				MLog.e(tag, erro.toString());
				mHandler.sendEmptyMessage(SYS_ERROR);
			}
		});

	}

	/**
	 * 定位监听器
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result only shows a toast; the client keeps running and the shake listener is
			// not restarted on this path.
			if (location == null)
				MyToast.show(WifiMainPageActivity.this, "未搜索到您附近的热点，您可以进入热点地图中查看");
			else {
				// The client is stopped so one fix triggers one hotspot request. Latitude and
				// longitude are turned into strings by concatenation.
				mLocationClient.stop();
				MLog.d(TAG, "维度" + location.getLatitude() + "经度" + location.getLongitude());
				getNearbyHotWifi(location.getLatitude() + "", location.getLongitude() + "");
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 刷新摇摇期三个条目
	 */
	private void refreshHotPostUi() {
		// All three rows are hidden first, so a shorter list leaves no rows from the last shake.
		// Entries past index 2 are ignored. For example, two hotspots fill rows 1 and 2 and row 3
		// stays hidden.
		wifiShakeItem1.setVisibility(View.GONE);
		wifiShakeItem2.setVisibility(View.GONE);
		wifiShakeItem3.setVisibility(View.GONE);
		// The split animation runs only when at least one hotspot came back; an empty or null list
		// only shows a toast.
		if (hotPostList != null && hotPostList.size() > 0) {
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
			startShakeAnimation();
		} else {
			MyToast.show(this, "未搜索到您附近的热点，您可以进入热点地图中查看");
		}
	}

	/**
	 * 刷新摇摇期面板的状态
	 * 
	 * @param state
	 */
	private void refreshWlanLoginStateUi(int state) {
		// Resets the shake area to its idle layout, then applies one of two states. -1 means
		// unconnected (button state 2), 1 means connected (button state 3); other values only do
		// the reset.
		MLog.d(TAG, "刷新了一次登录前与登录后的UI---states 是" + state);
		wifiShakePageInit.setVisibility(View.VISIBLE);
		wifiShakePageShaking.setVisibility(View.GONE);
		wifiShakePageContent.setVisibility(View.GONE);
		wifiShakeItem1.setVisibility(View.GONE);
		wifiShakeItem2.setVisibility(View.GONE);
		wifiShakeItem3.setVisibility(View.GONE);
		if (state == -1) {
			// When leaving the connected state, the end time is saved before the start time is
			// cleared below.
			if (wifiPaperBtnState == 3) {
				SharedPreferencesUtil.putLong(WifiMainPageActivity.this, "wlanConnEndTime", System.currentTimeMillis());
			}
			wifi_paper_img.setImageResource(R.drawable.wifi_disconn);
			wifi_paper_time.setVisibility(View.VISIBLE);
			wifi_paper_btn.setText("快速连接");
			wifi_paper_btn.setBackgroundResource(R.drawable.blue_btn_bg);
			wifi_paper_txt.setText("--- 未连接 ---");
			wifi_paper_txt.setTextColor(getResources().getColor(R.color.wifi_font_color));
			// Both timers are cancelled and set to null, so timerUtil and imgTimer(false) will
			// create new ones on the next connect. refreshTimerUi(0) runs while wifiPaperBtnState
			// is still its old value, so the clock is redrawn only if it was connected.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (imgTimer != null) {
				imgTimer.cancel();
				imgTimer = null;
			}
			refreshTimerUi(0);
			wifiPaperBtnState = 2;
			// Clearing the start time tells timerUtil to start counting from zero on the next
			// connection, and makes setData skip the direct connected path.
			SharedPreferencesUtil.putLong(WifiMainPageActivity.this, "wlanConnStartTime", 0);
		}
		// Shows the connected layout, starts the elapsed-time clock and starts the 5-second image
		// check. It also clears the manual-disconnect flag, so a later drop of the hotspot can
		// auto-login again.
		if (state == 1) {
			wifi_paper_img.setImageResource(R.drawable.wifi_conn);
			wifi_paper_time.setVisibility(View.VISIBLE);
			wifi_paper_btn.setText("断开");
			wifi_paper_btn.setBackgroundResource(R.drawable.red_button_bg);
			wifiPaperBtnState = 3;
			wifi_paper_txt.setText("--- 使用中 ---");
			wifi_paper_txt.setTextColor(getResources().getColor(R.color.wifi_font_color));
			timerUtil();
			imgTimer(false);
			isDisConnBySelf = false;
		}
	}

	// 计时器
	private void timerUtil() {
		// Does nothing while a timer is already running, so repeated connected refreshes do not
		// stack tasks.
		if (timer == null || task == null) {
			// 获得上次连接的起始时间
			long lastStartTime = SharedPreferencesUtil.getLong(this, "wlanConnStartTime", 0);
			long timeDiff = System.currentTimeMillis() - lastStartTime;
			MLog.d(TAG, "计时页面中的时间差是" + timeDiff + "-------------开始时间是" + lastStartTime);
		
			// With no stored start time this is a new connection: now is saved as the start and
			// the end time is cleared. Otherwise counting resumes from the stored start, for
			// example a start 90 000 ms ago gives time = 90.
			if (lastStartTime == 0) {
				SharedPreferencesUtil.putLong(this, "wlanConnStartTime", System.currentTimeMillis());
				SharedPreferencesUtil.putLong(this, "wlanConnEndTime", 0);
				time = 0;
			} else {
				// The check skips a negative difference, which happens when the stored start is
				// later than the current clock; time then keeps its previous value.
				if (timeDiff / 1000 >= 0) {
					time = (int) (timeDiff / 1000);
				}
			}
			task = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread and only passes the value to mHandler. The limit
					// 60*60*24 = 86400 keeps time at most 86399, so hours never go past 23.
					if (time < 60 * 60 * 24) {
						Message msg = new Message();
						msg.what = TIMER_WLAN;
						msg.arg1 = time;
						mHandler.sendMessage(msg);
						time++;
					} else {
						// After a full day the count goes back to zero and the stored start time
						// moves to now, so a later resume computes from the new start. No message
						// is sent on that tick.
						time = 0;
						SharedPreferencesUtil.putLong(WifiMainPageActivity.this, "wlanConnStartTime", System.currentTimeMillis());
					}
				}
			};// 任务
			timer = new Timer();
			// The first run happens at once (delay 0) and then every 1000 ms at a fixed rate.
			timer.scheduleAtFixedRate(task, 0, 1000);
		}
	}

	// 刷新计时页面
	private void refreshTimerUi(int sumTime) {
		// Draws only while connected. For example sumTime = 3725 gives hours 1, minutes 125/60 = 2
		// and seconds 125%60 = 5, shown as digits 0 1 : 0 2 : 0 5.
		if (wifiPaperBtnState == 3) {
			int hours = sumTime / (60 * 60);
			int hours10 = hours / 10;
			int hours1 = hours % 10;
			int minutes = (sumTime % (60 * 60)) / 60;// minute
			int minutes10 = minutes / 10;
			int minutes1 = minutes % 10;
			int second = (sumTime % (60 * 60)) % 60;// second
			int second10 = second / 10;
			int secondUnit = second % 10;
			hour1.setBackgroundResource(timeImgArr[hours10]);
			hour2.setBackgroundResource(timeImgArr[hours1]);
			min1.setBackgroundResource(timeImgArr[minutes10]);
			min2.setBackgroundResource(timeImgArr[minutes1]);
			second1.setBackgroundResource(timeImgArr[second10]);
			second2.setBackgroundResource(timeImgArr[secondUnit]);
		}
	}

	// 开启定时器，每5s刷一次图
	private void imgTimer(boolean isExecuteOnce) {
		// The true form fetches the image once and switches to the connected layout only if a
		// bitmap comes back. The false form repeats the fetch every 5 seconds, and
		// BrushImgCallBack watches for failure.
		if (isExecuteOnce) {
			ImageAsyncTask async = new ImageAsyncTask(new ImageAsyncTask.ImageAsyncTaskInterface() {
				@Override
				public void notifyMessage(Bitmap result) {
					if (result != null) {
						mHandler.post(new Runnable() {
							public void run() {
								refreshWlanLoginStateUi(CONNECTED_WLAN);
							}
						});
					}
				}
			});
			async.execute("http://203.0.113.10:8080/WOR/images/p04.gif");
		} else {
			// Each call makes a new Timer; refreshWlanLoginStateUi(-1) and onDestroy are where it
			// gets cancelled.
			imgTimer = new Timer();
			final ImageAsyncTask.ImageAsyncTaskInterface callBack = new BrushImgCallBack();
			imgTask = new TimerTask() {
				@Override
				public void run() {
					// The timer thread only posts to mHandler, so each ImageAsyncTask is built and
					// started on the main thread.
					mHandler.post(new Runnable() {
						public void run() {
							ImageAsyncTask async = new ImageAsyncTask(callBack);
							async.execute("http://203.0.113.10:8080/WOR/images/p04.gif");
						}
					});
				}
			};
			imgTimer.schedule(imgTask, 0, 5000);
		}

	}

	/**
	 * A null bitmap during the periodic check is taken as a lost connection. The panel goes back
	 * to unconnected, which also cancels both timers and clears the stored start time.
	 */
	private class BrushImgCallBack implements ImageAsyncTask.ImageAsyncTaskInterface {
		@Override
		public void notifyMessage(Bitmap result) {
			if (result == null) {
				MLog.d(TAG, "连接计时过程中,刷图片发现失效了notifyMessage");
				refreshWlanLoginStateUi(-1);
			}
		}
	}

	/**
	 * wlan操作确认对话框
	 * 
	 * @param type 1为断开，2为wlan订购，3为打开热点地图
	 */
	private void wlanToolDialog(final int type) {
		// Type 1 confirms disconnecting, type 2 offers to open WLAN by SMS, type 3 offers the
		// hotspot map. Only the text and button labels change between types.
		View v = LayoutInflater.from(WifiMainPageActivity.this).inflate(R.layout.notice_confirm_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The AlertDialog is shown before its window content is replaced, because the dialog
		// installs its own layout when first shown; setting the view afterwards keeps the custom
		// layout. Back press can cancel it, but touching outside cannot.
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
				// Confirming a disconnect starts the call that ends the session, then marks the
				// disconnect as manual. That stops CONNECTED_WLAN and connectedHotPost from
				// logging back in until a later connected refresh clears the flag.
				if (type == 1) {
					dialog.dismiss();
					DBUtil.saveClickLog("1.4.1.7");
					HbDataBaseHelper.incrementCount(mContext, "1.4.1.7");
					app.loginControl(256);
					isDisConnBySelf = true;
				}
				if (type == 2) {// wlan订购
					DBUtil.saveClickLog("1.4.1.2");
					Uri smsToUri = Uri.parse("smsto:10010");
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "TYWLAN");
					startActivity(intent);
				}
				if (type == 3) {// 跳转热点地图页面
					Intent hotMap = new Intent(WifiMainPageActivity.this, WlanMapActivity.class);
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

		// 退出联通free
		if (type == 1) {
			del_content.setText("断开后将无法享受高速的联通WLAN服务，确定要断开？");
		}
		// wlan订购
		if (type == 2) {
			del_content.setText("您尚未开通联通WLAN，是否马上开通？");
			ok.setText("免费开通");
		}
		// 连接热点地图
		if (type == 3) {
			del_content.setText("当前未连接到ChinaUnicom热点，想查看附近哪里有热点吗？");
			ok.setText("附近热点");
			cancel.setText("确定");
		}

	}

	// 修正锯齿形的View属性Java代码
	private void correctJagView(ImageView view) {
		// Only bitmap backgrounds are changed. mutate() gives this view its own drawable state, so
		// the REPEAT tiling does not reach other views using the same resource.
		Drawable bg = view.getBackground();
		if (bg != null && bg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable) bg;
			bmp.mutate(); // make sure that we aren't sharing state anymore
			bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			MLog.d(TAG, "矫正了锯齿!!!");
		}
	}

	// 核心回调
	private class WlanResponseUtils implements WlanListener {

		/**
		 * Reports the result of a login attempt. Success shows the connected panel. Failures with
		 * err 0 are mapped from the response code to a message. Other errors on a matching SSID
		 * run one image check instead of showing an error, since the link may already work.
		 */
		@Override
		public void loginResponse(WlanResponseBean wlanResponseBean) {
			MLog.d(TAG, "这里是loginResponse的回调");
			LoadingDialog.dismissDialog(WifiMainPageActivity.this);
			int err = wlanResponseBean.getErr();
			String response = wlanResponseBean.getResponse();
			boolean isLogined = wlanResponseBean.isLogined();
			if (isLogined) {
				refreshWlanLoginStateUi(CONNECTED_WLAN);
			} else {
				String toastText = "";
				// A null response with err 0 sets no text, so no toast is shown.
				if (err == 0) {
					if (response != null) {
						if (response.equals("71"))
							toastText = "用户名密码错误！";
						else if (response.equals("73"))
							toastText = "认证失败，请重新登陆！";
						else if (response.equals("74"))
							toastText = "非法IP地址，请检查后重试";
						else
							toastText = "网络连接失败，请刷新再试";
					}
				} else {
					// Without connection info no toast text is set, so the user sees nothing.
					if (wifiAdmin.getConnecInfo() != null) {
						String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
						if (!StringUtils.isEmpty(wifiSSID) && ConfigurationConstants.isChinaUnicom(wifiSSID)) {
							imgTimer(true);
						} else {
							toastText = "网络连接失败，请刷新再试";
						}
					}
				}
				// The empty string means nothing to report; for example an image check that is
				// still running leaves toastText empty.
				if (!toastText.equals("")) {
					MyToast.show(WifiMainPageActivity.this, toastText);
				}
			}
		}

		/**
		 * Reports the result of a logout. A nonzero err shows a server error, but the panel still
		 * goes to unconnected as long as the bean reports not logged in.
		 */
		@Override
		public void loginOutResponse(WlanResponseBean wlanResponseBean) {
			MLog.d(TAG, "这里是loginOutResponse的回调");
			LoadingDialog.dismissDialog(WifiMainPageActivity.this);
			int err = wlanResponseBean.getErr();
			wlanResponseBean.getResponse();
			boolean isLogined = wlanResponseBean.isLogined();
			// Both checks run on their own, so one reply can show the error toast and also reset
			// the panel.
			if (err != 0) {
				MyToast.show(WifiMainPageActivity.this, "服务器连接失败，请稍后重试！");
			}
			if (!isLogined) {
				refreshWlanLoginStateUi(-1);
			}
		}

		/**
		 * Runs when the phone joins a matching hotspot. The "wlanSettingsVal" preference (default
		 * 1) picks the action: value 1 auto-logins if the panel is unconnected and the user did
		 * not disconnect on purpose; value 2 posts a notification unless already connected; other
		 * values do nothing.
		 */
		@Override
		public void connectedHotPost() {
			MLog.d(TAG, "这里是connectedHotPost的回调");
			try {
				// 判断有无开启连上热点就自动登录的设置
				int loginSetPreferences = SharedPreferencesUtil.getInt(WifiMainPageActivity.this, "wlanSettingsVal", 1);
				// 开启自动登录、处于未连接状态且不是人为断开时才自动登录
				if (loginSetPreferences == 1 && wifiPaperBtnState == 2 && !isDisConnBySelf) {
					MLog.e(TAG, "wifi判断成功，开始自动登录了！！");
					app.loginControl(255);
				} else if (loginSetPreferences == 2 && wifiPaperBtnState != 3) {
					NotificationExtend notify = new NotificationExtend(WifiMainPageActivity.this);
					notify.showConnectWlanNotification();
				}
			} catch (Exception e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}

		}

		/**
		 * Reacts only when the panel shows connected and first use is over, moving it back to
		 * unconnected.
		 */
		@Override
		public void disconnectionHotPost() {
			MLog.d(TAG, "这里是disconnectionHotPost的回调");
			if (!wifiFirstUse && wifiPaperBtnState == 3) {
				refreshWlanLoginStateUi(-1);
			}
		}

		/**
		 * In the initial state the open-WLAN prompt slides in through mHandler. In the unconnected
		 * state the type 2 dialog is shown on the UI thread. In the connected state nothing
		 * happens.
		 */
		@Override
		public void notOpenWlanbusiness() {
			MLog.d(TAG, "这里是notOpenWlanbusiness的回调");
			if (wifiPaperBtnState == 1 && !wifiFirstUse)
				mHandler.sendEmptyMessage(NO_DREDGE_WLAN);
			if (wifiPaperBtnState == 2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						wlanToolDialog(2);
					}
				});
			}
		}

		/**
		 * What 0xff carries login progress in arg1: 0 asks to open the hotspot map, 1 shows
		 * loading, -1 is a network failure, 2 means a login is already running. What 0x100 shows
		 * loading for logout. Other codes are ignored.
		 */
		@Override
		public void loginOrLoginOutMsg(final Message msg) {
			MLog.d(TAG, "这里是loginOrLoginOutMsg的回调");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (msg.what == 0xff) {// 登录过程的提示
						if (msg.arg1 == 0)
							wlanToolDialog(3);
						if (msg.arg1 == 1)
							LoadingDialog.showDialog(WifiMainPageActivity.this);
						if (msg.arg1 == -1)
							MyToast.show(WifiMainPageActivity.this, "网络连接失败，请稍后重试！");
						if (msg.arg1 == 2)
							MyToast.show(WifiMainPageActivity.this, "正在登录中，请勿重复操作！");
					}
					if (msg.what == 0x100) {// 显示退出进度条
						LoadingDialog.showDialog(WifiMainPageActivity.this);
					}
				}
			});

		}

		/**
		 * Any exception reported by the WLAN layer becomes a generic network-failure toast on the
		 * UI thread.
		 */
		@Override
		public void onExcption() {
			MLog.d(TAG, "这里是onExcption的回调");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyToast.show(WifiMainPageActivity.this, "网络连接失败，请稍后重试！");
				}
			});

		}

	}

	/**
	 * Shaking is re-armed only in the initial state after first use. In the unconnected or
	 * connected state a shake would start a new lookup over the current panel.
	 */
	@Override
	protected void onResume() {
		System.out.println("onResume");
		super.onResume();

		UmengUtils.onResume(this);
		MLog.d(TAG, "当前状态的wifiPaperState是" + wifiPaperBtnState);
		// 已经使用过摇摇器且处于初始状态时,自动开启摇一摇监听
		if (!wifiFirstUse && wifiPaperBtnState == 1) {
			// Null when setData took the direct connected path, because the listener was never
			// created.
			if (mShakeListener != null)
				mShakeListener.start();
		}
		// The extra is read and then removed from the Intent, so a later resume with the same
		// Intent does not trigger another login.
		isFromNotify = getIntent().getBooleanExtra("isFromNotify", false);
		getIntent().removeExtra("isFromNotify");
		if (isFromNotify && !wifiFirstUse) {
			// From a notification in the unconnected state, login starts at once.
			if (wifiPaperBtnState == 2) {
				MLog.e(TAG, "Notify 通知栏--wifi判断成功，开始自动登录了！！");
				app.loginControl(255);
			}
			// From a notification in the initial state, the panel is first changed to the
			// unconnected layout (state 2) and shown, then login starts.
			if (wifiPaperBtnState == 1) {
				refreshWlanLoginStateUi(-1);
				halfDownShakeAnimation(wifiWelcomePage);
				MLog.e(TAG, "Notify 通知栏--wifi判断成功，开始自动登录了！！");
				app.loginControl(255);
			}
		}
	}

	/**
	 * Stopping the shake listener here pairs with the restart in onResume, so shakes are only
	 * heard while the screen is in the foreground.
	 */
	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
		UmengUtils.onPause(this);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
}
