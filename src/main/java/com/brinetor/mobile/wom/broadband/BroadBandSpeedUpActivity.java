/*
 * Shows one broadband account's speed-up screen and drives starting, stopping, rescheduling and
 * leaving a speed-up against the server through HttpConnectedTools. Account, lanid, remaining
 * time, ad links and timing values come from the launching intent's JSON in getIntentData, and
 * setData puts them on screen. A start goes from the time picker to a confirmation dialog, then to
 * loadSpeedUpInfo and addInfo, and then startTimer polls getSpeedStates every 5 seconds. A stop,
 * an account switch or a new stop time goes through addStopSPeedInfo. Each poll stores its result
 * in the fields state and json and sends SPEED_PROCESS to the handler, which saves it under the
 * preference key "has", updates the buttons and starts the per-second countdown in cycleTimer on
 * success. Worker threads write the flags isSpeedApply, isLogoutSpeed and isSpeedUpSuccess, and
 * the handler reads them to choose its branch.
 */
package com.brinetor.mobile.wom.broadband;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ThreadMonitorTools;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadBandSpeedUpActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "BroadBandSpeedUpActivity";
	/**
	 * Server state codes, compared against the integer that getSpeedStates parses from the status
	 * reply; the success state is used as the bare literal 2.
	 */
	private static final int MAINTAINING = 6;
	private static final int RESET_FAIL = 5;
	private static final int RESET_OK = 4;
	private static final int APPLY_FAIL = 3;
	/**
	 * Durations in milliseconds, used by updateTimerUI to split a countdown into digits and by
	 * startTimer for its timeout.
	 */
	private static final int ONE_MINUTES = 60000;
	private static final int ONE_HOUR = 60000 * 60;
	private static final int APPLYING = 1;
	private static final int OTHERS = 0;
	private Context context = null;
	private String acc;//月租金账号
	private String adBannerUrl;//广告url
	private String adsPageUrl;//广告跳转详情页url
	private String adjumpurl;//广告jump url
	private String lanid;//宽带lanid
	/**
	 * Raw state string from the login JSON; the screen itself works from the polled int field
	 * state.
	 */
	private String has;//当前提速状态
	private String reSpeedVal;//当前账号可提速的带宽
	private String eotStopTime;//停止时间
	private String trRemainTime;//剩余提速时间
	private String maxTr;//每天可提速的总时间
	/**
	 * Number of hours to speed up for, set in unUsableSpeedTimeDialog just before loadSpeedUpInfo
	 * and sent with the apply request.
	 */
	private int st;//提速的时长
	/**
	 * Text of the last apply or stop reply, shown in a toast when the server reports failure;
	 * inside handleMessage the parameter of the same name hides it.
	 */
	private String msg;
	/**
	 * Last polled state, written on worker and Timer threads and read by the handler's
	 * SPEED_PROCESS branch, so it must be set before that message is sent.
	 */
	private int state;
	/**
	 * Created in setData and reused by every showTimePickerView call, which overwrites its time
	 * each time.
	 */
	private Calendar calendar;
	/**
	 * In the modify-time flow it first holds the current time string, then the rebuilt stop time
	 * that reserveStop sends.
	 */
	private String efftime;
	/**
	 * Hour of sysCurrTimeStr, parsed on a worker thread before the picker opens; it is the
	 * picker's lower bound and the base for the hour count.
	 */
	private int sysCurrHour;
	/**
	 * Last status reply from getSpeedStates; the success branch of the handler reads its "eot"
	 * stop time.
	 */
	private JSONObject json;
	/**
	 * Filled in asynchronously by getCanSpeedHourOfDay, so it is 0 until that thread finishes; at
	 * 14:xx it becomes 24 - 14 = 10.
	 */
	private int canSpeedHourOfDay;//当前时间到这一天结束还剩的小时数
	private boolean isSpeedUpSuccessTemp = false;//进入页面前是否已提速成功
	private boolean isSpeedUpSuccess = false;//当前是否提速成功
	private String jsonStr;
	/**
	 * Milliseconds from StringUtils.getCurrentTimeMillis, used as "now" for the countdown and the
	 * picker.
	 */
	private long sysCurrTimes;
	private String sysCurrTimeStr;
	/**
	 * True for a start or a changed stop time, false for a stop or an account switch. It picks the
	 * progress text, and only when true does the handler act on state 2; only when false does it
	 * act on RESET_OK.
	 */
	private boolean isSpeedApply = false;
	/**
	 * Set only when the user confirms an account switch; it makes the stop flow jump to the login
	 * screen instead of polling.
	 */
	private boolean isLogoutSpeed = false;
	
	private TextView speedUpDesText;
	private ImageView ad;
	/**
	 * The six digit images show the countdown as HH MM SS, using drawables named speed_0 to
	 * speed_9.
	 */
	private ImageView hour1;
	private ImageView hour2;
	private ImageView minutes1;
	private ImageView minutes2;
	private ImageView second1;
	private ImageView second2;
	private Button quit_ok;
	private Button backBtn;
	private Button quit_cancel;
	private TextView quit_content;
	private Button descripBtn;
	private TextView accText;
	private TextView langIdText;
	private TextView remainTimeText;
	private TextView accTitleText;
	private TextView langIdTitleText;
	private TextView remainTimeTitleText;
	/**
	 * Reads "switch account" while not sped up and "modify time" while sped up; onClick branches
	 * on isSpeedUpSuccess to match.
	 */
	private Button otherAccOrAddSpeedTimeBtn;
	private Button speedUpOrSpeedStopBtn;
	
	/**
	 * Values of the type argument of otherAccOrStop.
	 */
	private static final int OTHER_ACCOUNT_BTN = 1;
	private static final int STOP_SPEED_BTN = 2;
	/**
	 * Warning about the short network drop after a speed-up; it is shown before the request is
	 * made.
	 */
	private String speedMsgInfo = "提速成功之后，对应的宽带会出现短暂的网络断开情况，如果您的手机也通过无线连接到该WIFI上，可能出现网络连接失败的提示，不用担心，请稍后重新进入宽带提速确认是否提速成功。";
	
	/**
	 * Per-second countdown timer, replaced on each cycleTimer call and cancelled by
	 * stopCycleTimer.
	 */
	Timer cycleTimer;
	CycleTimerTask cycleTimerTask;
	/**
	 * Status polling timer; runTime counts the milliseconds polled so far, in 5000 ms steps.
	 */
	Timer timer;
	TimerTask timerTask;
	int runTime;
	/**
	 * Handler message codes; see the handler's comment for what each one does.
	 */
	private static final int SPEED_INIT = 0;
	private static final int SPEED_PROCESS = 1;
	
	private static final int SHOW_BACKGROUD_RESOURCE = 2;
	private static final int SHOW_IMG_VIEW = 3;
	
	private static final int SPEED_OP_OK = 4;
	private static final int END_SPEED_UP_OK = 6;
	
	/**
	 * Message codes: 0 shows the progress dialog, 1 (SPEED_PROCESS) applies the polled state, 2
	 * shows the ad, 3 waits and then sends 2, 4 (SPEED_OP_OK) reports a lost network, 5 shows the
	 * "modifying time" dialog, and 6 jumps back to the login screen. The state constants (OTHERS,
	 * APPLYING, RESET_OK, ...) share some of these values but are not message codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SPEED_INIT://发送请求的状态
				// Any open progress dialog is closed first so that only one is ever shown.
				DialogTools.dismissDialog(BroadBandSpeedUpActivity.this);
				if (isSpeedApply) {
					DialogTools.showDialog(
							BroadBandSpeedUpActivity.this.context,
							"正在提速,请稍后...", false,
							BroadBandSpeedUpActivity.this);
				} else {
					if(isLogoutSpeed) {
						DialogTools.showDialog(
								BroadBandSpeedUpActivity.this.context,
								"正在切换账户,请稍后...", false,
								BroadBandSpeedUpActivity.this);
					} else {
						DialogTools.showDialog(
								BroadBandSpeedUpActivity.this.context,
								"正在终止,请稍后...", false,
								BroadBandSpeedUpActivity.this);
					}
				}
				break;
			case SPEED_PROCESS://通过网络请求获取到当前状态
				// Every branch stores the polled state under "has"; the success, RESET_OK and
				// failure branches also stop polling and re-enable the buttons.
				switch (state) {
				case OTHERS:
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", OTHERS);
					break;
				case APPLYING:
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", APPLYING);
					break;
				case 2://提速成功
					// During a stop the server can still report state 2 until the stop takes
					// effect, so this branch only acts for a start or a new stop time; otherwise
					// polling goes on.
					if(isSpeedApply) {
						SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
								"has", 2);
						speedUpOrSpeedStopBtn.setClickable(true);
						// Both timers are stopped and the digits cleared before a fresh countdown
						// is built from the new stop time.
						stopTimer();
						stopCycleTimer();
						resetTimerUI();
						try {
							// The stop time comes from the latest status reply, so a changed stop
							// time is shown on screen.
							eotStopTime = json.getString("eot");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						isSpeedUpSuccess = true;
						SharedPreferencesUtil.putBoolean(BroadBandSpeedUpActivity.this.context, 
								"isCurrSpeedUp", true);
						
						// The clock is read on a worker thread, and the labels are changed back on
						// the UI thread through runOnUiThread.
						new Thread(){
							@Override
							public void run() {
							sysCurrTimes = StringUtils.getCurrentTimeMillis(context);
							sysCurrTimeStr = StringUtils.convertDate(sysCurrTimes, "yyyy-MM-dd HH:mm:ss");
							// Remaining milliseconds equal the parsed eot minus now; for example,
							// eot 15:30:00 at 14:00:00 gives 5,400,000.
							long eotTime = calculateRemainTime(eotStopTime, sysCurrTimes,"yyyy年MM月dd日 HH:mm:ss");
							System.out.println("handler : " + efftime + " " + sysCurrTimes +" " + eotTime);
							// Passing false makes CycleTimerTask treat the value as milliseconds
							// rather than hours.
							cycleTimer(eotTime, false);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										speedUpDesText.setText("本次提速剩余时间");
										speedUpOrSpeedStopBtn.setText("停止提速");
										speedUpOrSpeedStopBtn.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
										otherAccOrAddSpeedTimeBtn.setText("修改时间");
										otherAccOrAddSpeedTimeBtn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
										DialogTools.dismissDialog(
												BroadBandSpeedUpActivity.this);
									}
								});
							}
						}.start();
					}
					break;
				// Apply failure: polling stops, both buttons are re-enabled, and a failure toast
				// is shown.
				case APPLY_FAIL://提速失败
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", APPLY_FAIL);
					speedUpOrSpeedStopBtn.setClickable(true);
					otherAccOrAddSpeedTimeBtn.setClickable(true);
					stopTimer();
					DialogTools.dismissDialog(
							BroadBandSpeedUpActivity.this);
					ToastFactory.getToast(context,
							"请求失败", true).show();
					break;
				case RESET_OK://停止提速
					// The stopped state only counts while a stop is in progress; during a start it
					// is ignored and polling continues.
					if (!isSpeedApply) {
						SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
								"has", RESET_OK);
						speedUpOrSpeedStopBtn.setClickable(true);
						otherAccOrAddSpeedTimeBtn.setClickable(true);
						stopTimer();
						stopCycleTimer();
						resetTimerUI();
						DialogTools.dismissDialog(
								BroadBandSpeedUpActivity.this);
						isSpeedUpSuccess = false;
						speedUpDesText.setText("尚未提速");
						speedUpOrSpeedStopBtn.setText("立即提速");
						speedUpOrSpeedStopBtn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
						otherAccOrAddSpeedTimeBtn.setText("切换账户");
						otherAccOrAddSpeedTimeBtn.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
					}
					break;
				case RESET_FAIL://终止提速失败
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", RESET_FAIL);
					speedUpOrSpeedStopBtn.setClickable(true);
					otherAccOrAddSpeedTimeBtn.setClickable(true);
					stopTimer();
					DialogTools.dismissDialog(
							BroadBandSpeedUpActivity.this);
					ToastFactory.getToast(context,
							"终止提速失败", true).show();
					break;
				// Server maintenance is handled like a failure: polling stops and the user is
				// told.
				case MAINTAINING://服务器维护中
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", MAINTAINING);
					speedUpOrSpeedStopBtn.setClickable(true);
					otherAccOrAddSpeedTimeBtn.setClickable(true);
					stopTimer();
					DialogTools.dismissDialog(
							BroadBandSpeedUpActivity.this);
					ToastFactory.getToast(context,
							"服务器维护中...", true).show();
					break;
				default:
					break;
				}
				break;
			case SHOW_BACKGROUD_RESOURCE://显示广告
				ad.setVisibility(View.VISIBLE);
				break;
			case SHOW_IMG_VIEW:
				doStuff();
				break;
			// Sent by the polling task when GetSystemInfo reports network type 0.
			case SPEED_OP_OK://网络连接失败
				speedUpOrSpeedStopBtn.setClickable(true);
				DialogTools.dismissDialog(BroadBandSpeedUpActivity.this);
				ToastFactory.getToast(context,
						"网络连接失败，请稍后再试!", true).show();
				break;
			// Account switch finished: the login screen opens with the isApply and otherAcc flags,
			// and this screen closes.
			case END_SPEED_UP_OK: {
				DialogTools.dismissDialog(BroadBandSpeedUpActivity.this);
				Intent intent = new Intent(context,
						BroadBandLoginActivity.class);
				intent.putExtra("isApply", true);
				intent.putExtra("otherAcc", true);
				startActivity(intent);
				finish();
			}
				break;
			// Sent by reserveStop so the dialog says the stop time is being changed.
			case 5:
				DialogTools.showDialog(
						BroadBandSpeedUpActivity.this.context,
						"正在修改时间,请稍后...", false,
						BroadBandSpeedUpActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	private boolean isOnPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_band_not_speed_up);
		this.context = this;
		//初始化时间
		sysCurrTimeStr = StringUtils.convertDate(SharedPreferencesUtil.getLong(this.context, 
				"wom_systime_long", 0L), "yyyy-MM-dd HH:mm:ss");
		//获取intent返回的数据
		getIntentData();
		//初始化组件
		initComponents();
		//设置按键响应
		setListener();
		//页面数据加载
		setData();
	}

	/**
	 * 获取intent传递过来的数据，包括账号，是否提速成功，返回数据的json串，url等
	 */
	private void getIntentData() {
		Bundle b = getIntent().getExtras();
		// Without "flag" the full login JSON is read and the three ad URLs are saved to
		// preferences; with "flag" set they are read back from those saved values.
		if (!b.getBoolean("flag")) {
			acc = b.getString("acc");
			isSpeedUpSuccessTemp = b.getBoolean("speedSuccess");
			jsonStr = b.getString("json");
			// A missing key throws JSONException, after which the fields read before it keep their
			// values and the rest stay unset.
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				adBannerUrl = jsonObj.getString("ad");
				adsPageUrl = jsonObj.getString("ads");
				adjumpurl = jsonObj.getString("adjumpurl");
				lanid = jsonObj.getString("lanid");
				has = jsonObj.getString("has");
				// Only the part before the first '#' is kept; for example, "abc#def" gives "abc",
				// and a value without '#' is kept whole.
				reSpeedVal = jsonObj.getString("re").split("#")[0];
				eotStopTime = jsonObj.getString("eot");
				trRemainTime = jsonObj.getString("tr").split("#")[0];
				// An empty remaining time is shown as zero hours.
				if(TextUtils.isEmpty(trRemainTime)) {
					trRemainTime = "0小时";
				}
				maxTr = jsonObj.getString("maxTr").split("#")[0];
				SharedPreferencesUtil.putString(BroadBandSpeedUpActivity.this, 
						"adBannerUrl", adBannerUrl);
				SharedPreferencesUtil.putString(BroadBandSpeedUpActivity.this, 
						"adsPageUrl", adsPageUrl);
				SharedPreferencesUtil.putString(BroadBandSpeedUpActivity.this, 
						"adjumpurl", adjumpurl);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			acc = b.getString("acc");
			lanid = b.getString("lanid");
			jsonStr = b.getString("json");
			try {
				JSONObject jo = new JSONObject(jsonStr);
				reSpeedVal = jo.getString("re").split("#")[0];
				eotStopTime = jo.getString("eot");
				trRemainTime = jo.getString("tr").split("#")[0];
				maxTr = jo.getString("maxTr").split("#")[0];
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adBannerUrl = SharedPreferencesUtil.getString(this, 
					"adBannerUrl", "");
			adsPageUrl = SharedPreferencesUtil.getString(this, 
					"adsPageUrl", "");
			adjumpurl = SharedPreferencesUtil.getString(this, 
					"adjumpurl", "");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		backBtn = (Button) findViewById(R.id.broad_band_back);
		descripBtn = (Button) findViewById(R.id.broad_band_description);
		otherAccOrAddSpeedTimeBtn = (Button) findViewById(R.id.broad_band_others_acc);
		speedUpOrSpeedStopBtn = (Button) findViewById(R.id.broad_band_speed_immediately);
		ad = (ImageView) findViewById(R.id.ad);
		speedUpDesText = (TextView)findViewById(R.id.broad_band_speed_up_info_descriptioin);
		langIdTitleText = (TextView) findViewById(R.id.broad_band_landId_title);
		langIdText = (TextView) findViewById(R.id.broad_band_landId);
		accTitleText = (TextView) findViewById(R.id.broad_band_acc_title);
		accText = (TextView) findViewById(R.id.broad_band_acc);
		remainTimeTitleText = (TextView) findViewById(R.id.broad_band_remain_time_title);
		remainTimeText = (TextView) findViewById(R.id.broad_band_remain_time);
		hour1 = (ImageView) findViewById(R.id.hour1);
		hour2 = (ImageView) findViewById(R.id.hour2);
		minutes1 = (ImageView) findViewById(R.id.minutes1);
		minutes2 = (ImageView) findViewById(R.id.minutes2);
		second1 = (ImageView) findViewById(R.id.second1);
		second2 = (ImageView) findViewById(R.id.second2);
	}

	/**
	 * 设置按钮的监听事件
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		descripBtn.setOnClickListener(this);
		otherAccOrAddSpeedTimeBtn.setOnClickListener(this);
		speedUpOrSpeedStopBtn.setOnClickListener(this);
		ad.setOnClickListener(this);
	}

	/**
	 * 页面数据加载
	 */
	private void setData() {
		// 初始化Calendar日历对象
		calendar = Calendar.getInstance();
		//提速成败判断
		if (isSpeedUpSuccessTemp) {
			// This runs before getCanSpeedHourOfDay and starts its own thread to restore the
			// running countdown and labels.
			loginForwardSpeedSucc();
		}
		//获取当前时间到这一天结束的小时数
		getCanSpeedHourOfDay();
		//设置当前的月租金账号
		accTitleText.getPaint().setFakeBoldText(true);
		accText.setText(acc);
		//设置当前的lanid
		langIdTitleText.getPaint().setFakeBoldText(true);
		langIdText.setText(lanid);
		//设置当前账号的剩余提速时间
		remainTimeTitleText.getPaint().setFakeBoldText(true);
		remainTimeText.setText(trRemainTime);
		// The banner is only fetched when a URL is known; ImgAsyncTask later makes the ad visible.
		if (!TextUtils.isEmpty(adBannerUrl)) {
			ImgAsyncTask task = new ImgAsyncTask(this, "adBanner");
			task.execute(adBannerUrl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broad_band_description:{
			//提速的description页面显示，看看怎么提速
			HbDataBaseHelper.incrementCount(context, "1.8.1.3");
			Intent intent = new Intent(context,
					SpeedInfoActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.broad_band_back:
			//关闭当前页面
			finish();
			break;
		case R.id.ad:{
			//点击广告之后，进入到广告页面
			Intent intent2 = new Intent("android.intent.action.VIEW");
			intent2.setData(Uri.parse(adjumpurl));
			startActivity(intent2);
			break;
		}
		case R.id.broad_band_others_acc: //其他账号或者修改时间
			HbDataBaseHelper.incrementCount(context, "1.8.1.5");
			//判断当前是否提速成功
			if (!isSpeedUpSuccess) {
				//没有提速成功则直接弹出对话框，点击确认按钮返回到登陆宽带提速界面
				otherAccOrStop(OTHER_ACCOUNT_BTN);
			} else {
				//提速成功，弹出时间选择器，用于修改停止提速的时间
				new Thread(){
					@Override
					public void run() {
						// The current time string is kept so modifySpeedTime can later reuse its
						// date and seconds.
						efftime = sysCurrTimeStr;
						// The hour is the text after the space and before the first colon; for
						// example, "14:05:30" gives 14.
						sysCurrHour = Integer.parseInt(efftime.split(" ")[1].split(":")[0]);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The picker only opens when a stop time is known to start from.
								if(!TextUtils.isEmpty(eotStopTime))
									showTimePickerView(eotStopTime, "yyyy年MM月dd日 HH:mm:ss", true);
							}
						});
					}
				}.start();
			}
			break;
		case R.id.broad_band_speed_immediately://立即提速 停止提速
			HbDataBaseHelper.incrementCount(context, "1.8.1.4");
			//判断当前是否提速,没有提速成功则弹出时间选择器，点击确认后提速正式开始
			if (!isSpeedUpSuccess) {
				//获取当前系统时间
				new Thread() {
					@Override
					public void run() {
						// Same hour parsing as the modify flow, here for the picker's lower bound
						// in a start.
						sysCurrHour = Integer.parseInt(sysCurrTimeStr.split(" ")[1].split(":")[0]);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showTimePickerView(sysCurrTimeStr, "yyyy-MM-dd HH:mm:ss", false);
							}
						});
					}
				}.start();
			} else {
				//提速成功则直接弹出对话框来处理是否停止提速的逻辑
				otherAccOrStop(STOP_SPEED_BTN);
			}
			break;
		default:
			break;
		}
	}
    /**
     * 提示信息弹出框，time不为0且尚未提速时，点击确认后按该时长开始提速
     * @param act 当前页面
     * @param msg 提示信息
     * @param time 提速时长
     */
    private void unUsableSpeedTimeDialog(Activity act,String msg, final int time){
    	// No dialog is built on a screen that is closing.
    	if(null != act && act.isFinishing()){
    		return ;
    	}
        View view = LayoutInflater.from(context).inflate(
                R.layout.broad_band_error_info_dialog, null);
        final Dialog mDialog = new Dialog(context);
        view.setPadding(32, 0, 32, 0);
        mDialog.show();
        // A ColorDrawable of color 0 makes the dialog's window background transparent behind the
        // custom layout.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(view);

        Button bindBtn = (Button) view
                .findViewById(R.id.broad_band_bind_ok);
        TextView msgInfo = (TextView) view.findViewById(R.id.broad_band_msg_info);
        msgInfo.setText(msg);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A time of 0 marks an info-only dialog (for example, when the time allowance is
                // used up); a start is also skipped if a speed-up is already running.
                if (time != 0 && !isSpeedUpSuccess) {
                	st = time;
                    loadSpeedUpInfo();
                }
            }
        });
    }
	
	/**
	 * 获取当前时间到这一天结束还剩多少小时，最多24小时
	 */
	private void getCanSpeedHourOfDay() {
		new Thread(){
			@Override
			public void run() {
				sysCurrTimes = StringUtils.getCurrentTimeMillis(context);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(sysCurrTimes);
				// Hours left today include the current hour; at 0:xx this gives 24 and at 23:xx it
				// gives 1.
				canSpeedHourOfDay = 24 -  cal.get(Calendar.HOUR_OF_DAY);
				// Also refreshes sysCurrTimeStr, which the start picker opens on.
				sysCurrTimeStr = StringUtils.convertDate(sysCurrTimes, "yyyy-MM-dd HH:mm:ss");
			}
		}.start();
	}
	
	/**
	 * Parses dateStr with the given pattern and returns its distance from currTimes in
	 * milliseconds, negative if past; if parsing fails the device clock is used instead, so the
	 * result is only the gap between the two clocks.
	 */
	private long calculateRemainTime(String dateStr, long currTimes, String parten) {
		long times = 0;
		SimpleDateFormat format = new SimpleDateFormat(parten);
		try {
			Date date = format.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			times = cal.getTimeInMillis();
		} catch (Exception e) {
			times = System.currentTimeMillis();
			e.printStackTrace();
		}
		return times - currTimes;
	}
	
	/**
	 * 进入页面前已提速成功时，恢复倒计时和提速中的界面
	 */
	private void loginForwardSpeedSucc() {
		new Thread(){
			@Override
			public void run() {
				sysCurrTimes = StringUtils.getCurrentTimeMillis(context);
				sysCurrTimeStr = StringUtils.convertDate(sysCurrTimes, "yyyy-MM-dd HH:mm:ss");
				// The server's eot uses the pattern with year, month and day characters, unlike
				// the local current-time pattern.
				final long eotTime = calculateRemainTime(eotStopTime, sysCurrTimes, "yyyy年MM月dd日 HH:mm:ss");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The countdown starts on the UI thread, and isSpeedUpSuccess is set there
						// too so that button clicks see the restored state.
						cycleTimer(eotTime, false);
						speedUpDesText.setText("本次提速剩余时间");
						speedUpOrSpeedStopBtn.setText("停止提速");
						speedUpOrSpeedStopBtn.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
						otherAccOrAddSpeedTimeBtn.setText("修改时间");
						otherAccOrAddSpeedTimeBtn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
						isSpeedUpSuccess = true;
					}
				});
			}
		}.start();
		
	}
	
	/**
	 * 更新倒计时ui界面
	 * @param speedTimes 传递过来的需要显示的时间总长
	 */
	private void updateTimerUI(long speedTimes) {
		// For example, 5,405,000 ms gives 1 hour (digits 0 and 1), a remainder of 1,805,000 that
		// holds 30 minutes (3 and 0), and 5,000 left that holds 5 seconds (0 and 5), shown as
		// 01:30:05.
		final long h2 = speedTimes / ONE_HOUR / 10;
		final long h3 = speedTimes / ONE_HOUR % 10;
		final long h6 = speedTimes % ONE_HOUR / ONE_MINUTES / 10;
		final long h7 =  speedTimes % ONE_HOUR / ONE_MINUTES % 10;
		final long h9 =  speedTimes % ONE_HOUR % ONE_MINUTES / 1000 / 10;
		final long h10 =  speedTimes % ONE_HOUR % ONE_MINUTES / 1000 % 10;
		MLog.d(TAG, "h2 = " + h2 + " h3 = " + h3 + " h6 = " + h6 + 
				" h7 = " + h7 + " h9 = " + h9 + " h10 = " + h10);
		// Called from the countdown Timer thread, so the views are changed on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each digit's drawable is found by name, "speed_" followed by the digit.
				hour1.setBackgroundResource(getResources().getIdentifier(
						"speed_" + h2, "drawable", getPackageName()));
				hour2.setBackgroundResource(getResources().getIdentifier(
						"speed_" + h3, "drawable", getPackageName()));
				minutes1.setBackgroundResource(getResources().getIdentifier(
						"speed_" + h6, "drawable", getPackageName()));
				minutes2.setBackgroundResource(getResources().getIdentifier(
						"speed_" + h7, "drawable", getPackageName()));
				second1.setBackgroundResource(getResources().getIdentifier(
						"speed_" + h9, "drawable", getPackageName()));
				second2.setBackgroundResource(getResources().getIdentifier(
						"speed_" + h10, "drawable", getPackageName()));
			}
		});
	}
	
	/**
	 * 重置倒计时的ui界面
	 */
	private void resetTimerUI() {
		// Posted to the UI thread because it is called from both Timer and UI threads.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				hour1.setBackgroundResource(R.drawable.speed_0);
				hour2.setBackgroundResource(R.drawable.speed_0);
				minutes1.setBackgroundResource(R.drawable.speed_0);
				minutes2.setBackgroundResource(R.drawable.speed_0);
				second1.setBackgroundResource(R.drawable.speed_0);
				second2.setBackgroundResource(R.drawable.speed_0);
			}
		});
	}
	
	/**
	 * 开启提速或修改停止时间时选择的时间选择器
	 * @param times 传递过来时间
	 * @param parten 格式化的格式
	 * @param isModify 是否修改时间，用于区分开始提速，还是修改时间后停止
	 */
	private void showTimePickerView(String times, String parten, final boolean isModify) {
		// An empty maxTr means no time is left, so only an info dialog with time 0 is shown and no
		// picker opens.
		if("".equals(maxTr)) {
			unUsableSpeedTimeDialog(this, "您的提速时间已用完，请登录联通自助宽带客户端（ PC 版）获取！", 0);
			return ;
		} 
		int maxTime = Integer.parseInt(maxTr);
		// The selectable hour count is the smaller of the daily maximum and the hours left today;
		// for example, a maximum of 4 at 22:xx (2 hours left) gives 2.
		final int speedLimit = maxTime > canSpeedHourOfDay ? canSpeedHourOfDay : maxTime;
		Date date = StringUtils.strConvertDate(times, parten);
		// For a start this is now; for a change it is the current stop time.
		calendar.setTime(date);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.broad_band_timer_picker_dialog, null);
        final TimePicker tp = (TimePicker) view.findViewById(R.id.broad_band_timer_picker);
        //解决软键盘弹起问题
        tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		tp.setIs24HourView(true);
		//自动指向下一个小时
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		// The minute is fixed at the opening minute, so only whole hours can be chosen.
		final int currentMinute = calendar.get(Calendar.MINUTE);
		tp.setCurrentMinute(currentMinute);
		final int canSpeedTime = speedLimit;
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				if(minute != currentMinute) {
					tp.setCurrentMinute(currentMinute);
				}
				MLog.d(TAG, "时间修改为 -- " + hourOfDay + "小时： " + minute + " 分钟 ： "
						+ " 可提速时间 : " + canSpeedTime + " sysCurrHour = " + BroadBandSpeedUpActivity.this.sysCurrHour);
				// Hours up to the current one are moved to the next hour; at 23 this wraps to 0.
				if(hourOfDay < BroadBandSpeedUpActivity.this.sysCurrHour + 1) {
					int temp = (BroadBandSpeedUpActivity.this.sysCurrHour + 1) >= 24 ? 0 : BroadBandSpeedUpActivity.this.sysCurrHour + 1;
					view.setCurrentHour(temp);
					MLog.d(TAG, "hourOfDay < sysCurrHour + 1 = " + (hourOfDay < BroadBandSpeedUpActivity.this.sysCurrHour + 1));
				}
				// The hour is capped at sysCurrHour plus the limit; for example, at 14 with a
				// limit of 3 the highest is 17. A limit of 0 means no cap.
				if(canSpeedTime != 0 && hourOfDay > (canSpeedTime + BroadBandSpeedUpActivity.this.sysCurrHour)){
					view.setCurrentHour(canSpeedTime + BroadBandSpeedUpActivity.this.sysCurrHour);
				} else {
					MLog.d(TAG, "hourOfDay > canSpeedTime + sysCurrHour = " + (hourOfDay > canSpeedTime + BroadBandSpeedUpActivity.this.sysCurrHour));
				}
			}
        });
		//设置警告对话框内容
		AlertDialog timerDilog = new AlertDialog.Builder(context)
		.setTitle("选择时间")
		.setView(view)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HbDataBaseHelper.incrementCount(BroadBandSpeedUpActivity.this.context, "1.8.1.4.1");
				dialog.dismiss();
				if(isModify) {
					// Joins the picked hour and minute with a colon and passes them to
					// modifySpeedTime, which keeps the date and seconds of efftime.
					efftime = modifySpeedTime(tp.getCurrentHour() + ":" + tp.getCurrentMinute(), efftime);
					reserveStop(efftime);
				} else {
					// A zero-length speed-up is refused; otherwise the hour count goes to the
					// warning dialog, which makes the request once the user confirms.
					if (tp.getCurrentHour() == BroadBandSpeedUpActivity.this.sysCurrHour) {
						ToastFactory.getToast(BroadBandSpeedUpActivity.this.context, "提速时间不能等于当前时间", true).show();
					} else {
						// The speed-up length in hours is the chosen hour minus the current hour,
						// counted past midnight; for example, choosing 17 at 14:xx gives 3.
						unUsableSpeedTimeDialog(BroadBandSpeedUpActivity.this, speedMsgInfo, (tp.getCurrentHour() - BroadBandSpeedUpActivity.this.sysCurrHour + 24) % 24);
					}
				}
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HbDataBaseHelper.incrementCount(BroadBandSpeedUpActivity.this.context, "1.8.1.4.2");
				dialog.dismiss();
			}
		}).create();
        // The dialog is only shown while the activity is not closing.
        if(!isFinishing()) {
        	timerDilog.show();
        }
	}
	
	
    /**
     * Walks the tree depth-first and disables each leaf view; the ViewGroups themselves are left
     * enabled.
     */
    private void disable(ViewGroup vg){  
        int len = vg.getChildCount();  
        for(int i= 0;i < len ; i++){  
            View v = vg.getChildAt(i);  
            if(v instanceof ViewGroup)  
                disable((ViewGroup)v);  
            else  
                v.setEnabled(false);  
        }  
    }
    
	/**
	 * 切换账户或终止提速的确认对话框
	 * @param type 1为切换账户，2为终止提速
	 */
	private void otherAccOrStop(final int type) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.flow_receive_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window's content is replaced with the custom layout.
		dialog.show();
		v.setPadding(32, 0, 32, 0);
		dialog.getWindow().setContentView(v);
		quit_ok = (Button) v.findViewById(R.id.login_insure_ok);
		quit_ok.setText("确定");
		quit_cancel = (Button) v.findViewById(R.id.login_insure_cancel);
		quit_cancel.setText("取消");
		quit_content = (TextView) v
				.findViewById(R.id.service_pwd);
		// The prompt follows the type: 1 asks to go back to login, 2 asks to end the speed-up.
		if(type == OTHER_ACCOUNT_BTN) {
			quit_content.setText(" 确定要返回到宽带提速登录界面？");
		} else if(type == STOP_SPEED_BTN) {
			quit_content.setText(" 确定终止本次提速？");
		}
		quit_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both choices send the same stop request; the isLogoutSpeed flag makes
				// addStopSPeedInfo finish with END_SPEED_UP_OK even when no speed-up is running.
				if(type == OTHER_ACCOUNT_BTN) {
					isLogoutSpeed = true;
					loadStopSPeedInfo();
				} else if(type == STOP_SPEED_BTN) {
					loadStopSPeedInfo();
				}
				HbDataBaseHelper.incrementCount(context, "1.8.1.5.1");
			}
		});
		quit_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HbDataBaseHelper.incrementCount(context, "1.8.1.5.2");
			}
		});
    }
	
	/**
	 * 通过网络开始提速
	 */
	private void loadSpeedUpInfo() {
		// Network type 0 is treated as no connection, and no request is made.
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			ToastFactory.getToast(
					context,
					"网络连接失败，请稍后再试！", true).show();
		} else {
			// The button stays disabled until a handler branch or a failure path re-enables it.
			speedUpOrSpeedStopBtn.setClickable(false);
			// The request runs through ThreadMonitorTools; after each reply its isSuc flag decides
			// whether the result is used or dropped.
			ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
				@Override
				public void run() {
					// The flag is set before SPEED_INIT so the handler shows the speed-up text.
					isSpeedApply = true;
					handler.sendEmptyMessage(SPEED_INIT);
					addInfo();
				}
			});
		}
	}

	/**
	 * 提速执行流程
	 */
	private void addInfo() {
		try {
			// An empty bandwidth value means nothing is left to apply.
			if ("".equals(reSpeedVal)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						speedUpOrSpeedStopBtn.setClickable(true);
						ToastFactory.getToast(
								context,
								"您已没有可提速带宽", true).show();
						stopTimer();
						DialogTools.dismissDialog(
								BroadBandSpeedUpActivity.this);
					}
				});
			} else {
				// If the server already reports state 2, no new apply is sent; SPEED_PROCESS moves
				// the screen straight to the running countdown.
				state = getSpeedStates();
				if (state == 2) {
					if (!ThreadMonitorTools.getSingleInstance().isSuc()) {
						isSpeedUpSuccess = true;
						handler.sendEmptyMessage(SPEED_PROCESS);
					} else {
						speedUpOrSpeedStopBtn.setClickable(true);
						ThreadMonitorTools.getSingleInstance()
								.setSuc(false);
					}
				} else {
					// Sends the bandwidth from "re" as a number together with the chosen hours in
					// st.
					JSONObject jsonObj = HttpConnectedTools
							.broadCastSpeedApply(this, Double.parseDouble(reSpeedVal),
									st, StringUtils.getWomVersion(context));
					msg = jsonObj.getString("msg");
					// When isSuc is set the reply is dropped, the button is re-enabled and the
					// flag is cleared for the next request.
					if (!ThreadMonitorTools.getSingleInstance().isSuc()) {
						if (jsonObj.getBoolean("success")) {
							// On success the result is not known yet; polling in startTimer finds
							// it.
							startTimer();
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									DialogTools.dismissDialog(
											BroadBandSpeedUpActivity.this);
									speedUpOrSpeedStopBtn.setClickable(true);
									ToastFactory.getToast(
											context,
											msg, true).show();
								}
							});
						}
					} else {
						speedUpOrSpeedStopBtn.setClickable(true);
						ThreadMonitorTools.getSingleInstance()
								.setSuc(false);
					}
				}
			}
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", 0);
					DialogTools.dismissDialog(
							BroadBandSpeedUpActivity.this);
					speedUpOrSpeedStopBtn.setClickable(true);
					ToastFactory.getToast(
							context,
							"服务器连接失败，请稍后再试！", true).show();
					stopTimer();
				}
			});
			MLog.e("BroadBandSpeedUpActivity",e.getLocalizedMessage(), e, context);
		}
		
	}

	/**
	 * Waits 3 seconds on a background thread before making the loaded ad visible.
	 */
	private void doStuff() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(3000);
				handler.sendEmptyMessage(SHOW_BACKGROUD_RESOURCE);
			}
		}).start();
	}
	
	private void cycleTimer(long speedTime, boolean isHour) {
		// Any running countdown is cancelled first, so only one task writes the digits.
		if(cycleTimer != null || cycleTimerTask != null) {
			stopCycleTimer();
			resetTimerUI();
		}
		cycleTimerTask = new CycleTimerTask(speedTime, isHour);
		cycleTimer = new Timer();
		// The first tick runs at once, then one tick every second.
		cycleTimer.scheduleAtFixedRate(cycleTimerTask, 0, 1000);
	}

	private void startTimer() {
		// Polls start right away and repeat every 5 seconds; runTime reaches 60,000 on the twelfth
		// poll, and the timeout fires then unless a handler branch has already stopped the timer.
		runTime = 0;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// 每5秒查询一次提速状态，60秒后超时
				if (GetSystemInfo.getNetWorkType(context) == 0) {
					handler.sendEmptyMessage(SPEED_OP_OK);
					stopTimer();
				} else {
					try {
						state = getSpeedStates();
						handler.sendEmptyMessage(SPEED_PROCESS);
					} catch (Exception e) {
						stopTimer();
						SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
								"has", 0);
						MLog.e("BroadBandSpeedUpActivity",e.getLocalizedMessage(), e, context);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogTools.dismissDialog(
										BroadBandSpeedUpActivity.this);
								speedUpOrSpeedStopBtn.setClickable(true);
								otherAccOrAddSpeedTimeBtn.setClickable(true);
								ToastFactory.getToast(context,
										"服务器连接失败，请稍后再试！", true).show();
							}
						});
					}
					MLog.d("BroadBandSpeedUpActivity", "当前宽带提速状态："
							+ state);
					// The timeout check comes after the poll, so the last poll's SPEED_PROCESS is
					// still sent before the timeout toast.
					runTime += 5000;
					if (runTime == ONE_MINUTES) {
						stopTimer();
						handler.post(new Runnable() {
							@Override
							public void run() {
								DialogTools.dismissDialog(
										BroadBandSpeedUpActivity.this);
								speedUpOrSpeedStopBtn.setClickable(true);
								ToastFactory.getToast(
										context,
										"请求超时，请重试！", true).show();
							}
						});
					}
				}
			}
		};
		timer.schedule(timerTask, 0, 5000);
	}

	/**
	 * Clears both references, so later calls do nothing; it is called from the handler, from Timer
	 * threads and from onDestroy.
	 */
	private void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	private void stopCycleTimer() {
		if (null != cycleTimer) {
			cycleTimer.cancel();
			cycleTimer = null;
		}
		if (null != cycleTimerTask) {
			cycleTimerTask.cancel();
			cycleTimerTask = null;
		}
	}

	private int getSpeedStates() throws Exception {
		// Returns 0 when the reply is not successful or "has" is empty; for example, "has" = "2"
		// gives 2. Network and JSON errors are thrown to the caller.
		int has = 0;
		json = HttpConnectedTools.broadCastSpeedStates(BroadBandSpeedUpActivity.this);
		if (json.getBoolean("success")) {
			if (!json.getString("has").equals("")) {
				has = Integer.parseInt(json.getString("has"));
			}
		}
		return has;
	}

	/**
	 * 通过网络终止提速
	 */
	private void loadStopSPeedInfo() {
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			speedUpOrSpeedStopBtn.setClickable(true);
			ToastFactory.getToast(
					context,
					"网络连接失败，请稍后再试!", true).show();
		} else {
			ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
				@Override
				public void run() {
					// False makes SPEED_INIT show the stop or switch text and lets the handler act
					// on RESET_OK.
					isSpeedApply = false;
					handler.sendEmptyMessage(SPEED_INIT);
					addStopSPeedInfo("-1");
				}
			});
		}
	}
    
    /**
     * Keeps the date part of effTime and its seconds, including their colon; for example, effTime
     * "<date> 14:05:30" with "17:30" gives "<date> 17:30:30". effTime must contain a space and a
     * colon.
     */
    private String modifySpeedTime(final String selectedTime, String effTime) {
		String[] curr = effTime.split(" ");
		StringBuilder sb = new StringBuilder();
		sb.append(curr[0]);
		sb.append(" ");
		sb.append(selectedTime);
		sb.append(curr[1].substring(curr[1].lastIndexOf(":"), curr[1].length()));
		return sb.toString();
    }

	private void reserveStop(final String efftime){
		if (GetSystemInfo
				.getNetWorkType(context) == 0) {
			otherAccOrAddSpeedTimeBtn.setClickable(true);
			ToastFactory.getToast(
					context,
					"网络连接失败，请稍后再试!", true).show();
		} else {
			new Thread(){
				@Override
				public void run() {
					// True here, so when polling then reports state 2 the handler rebuilds the
					// countdown from the new eot.
					isSpeedApply = true;
					handler.sendEmptyMessage(5);
					addStopSPeedInfo(efftime);
				}
			}.start();
		}
	}
	
    /**
     * 停止提速时通过http发送请求
     * @param efftime 停止生效的时间，"-1"表示立即停止
     */
	private void addStopSPeedInfo(String efftime) {
		try {
			state = getSpeedStates();
			MLog.d("BroadBandSpeedUpActivity", "state : " + state);
			//判断当前是否处于提速状态
			if (state == 2) {
				JSONObject jsonObj = HttpConnectedTools.stopBroadCastSpeed(this, 
						efftime, StringUtils.getWomVersion(context));
				//判断当前是否在网络请求的过程
				if (!ThreadMonitorTools.getSingleInstance().isSuc()) {
					msg = jsonObj.getString("msg");
					if (jsonObj.getBoolean("success")) {
						// A plain stop or time change is confirmed by polling; an account switch
						// goes straight to the login screen.
						if(!isLogoutSpeed) {
							
							startTimer();
						} else {
							handler.sendEmptyMessage(END_SPEED_UP_OK);
						}
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								speedUpOrSpeedStopBtn.setClickable(true);
								otherAccOrAddSpeedTimeBtn.setClickable(true);
								DialogTools.dismissDialog(
										BroadBandSpeedUpActivity.this);
								ToastFactory.getToast(
										context,
										msg, true).show();
							}
						});
					}
				} else {
					speedUpOrSpeedStopBtn.setClickable(true);
					ThreadMonitorTools.getSingleInstance()
					.setSuc(false);
				}
			} else {
				// No active speed-up: the polled state is reported directly instead of sending a
				// stop request.
				if (!ThreadMonitorTools.getSingleInstance().isSuc()) {
					if(state == RESET_OK) {
						isSpeedUpSuccess = false;
					}
					if(!isLogoutSpeed) {
						handler.sendEmptyMessage(SPEED_PROCESS);
						// The not-started and applying states have no handler branch that
						// re-enables the buttons, so this is done here with a failure toast.
						if(state == OTHERS || state == APPLYING) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									speedUpOrSpeedStopBtn.setClickable(true);
									otherAccOrAddSpeedTimeBtn.setClickable(true);
									DialogTools.dismissDialog(
											BroadBandSpeedUpActivity.this);
									ToastFactory.getToast(
											context,
											"请求失败", true).show();
								}
							});
						}
					} else {
						handler.sendEmptyMessage(END_SPEED_UP_OK);
					}
				} else {
					speedUpOrSpeedStopBtn.setClickable(true);
					ThreadMonitorTools.getSingleInstance()
					.setSuc(false);
				}
			}
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharedPreferencesUtil.putInt(BroadBandSpeedUpActivity.this.context, 
							"has", 0);
					DialogTools.dismissDialog(
							BroadBandSpeedUpActivity.this);
					speedUpOrSpeedStopBtn.setClickable(true);
					otherAccOrAddSpeedTimeBtn.setClickable(true);
					ToastFactory.getToast(
							context,
							"服务器连接失败，请稍后再试！", true).show();
					stopTimer();
				}
			});
			MLog.e("BroadBandSpeedUpActivity",e.getLocalizedMessage(), e, context);
		}
	}

	/**
	 * 网络图片加载
	 */
	class ImgAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		String fileName;

		public ImgAsyncTask(Context context, String fileName) {
			this.fileName = fileName;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			HttpURLConnection con = null;
			URL imgUrl = null;
			InputStream is = null;
			try {
				// The first argument is the image URL.
				imgUrl = new URL(params[0]);
				con = (HttpURLConnection) imgUrl.openConnection();
				is = con.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// The stream is closed before the connection is released, both on success and on
				// failure.
				try {
					if (is != null) {
						is.close();
					}
					if (con != null) {
						con.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Any load failure returns null, and the ad then stays hidden.
			if (bitmap != null) {
				ad.setImageBitmap(bitmap);
				handler.sendEmptyMessage(SHOW_IMG_VIEW);
			}
		}
	}

	/**
	 * 按返回键直接关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes this screen directly.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 停止计时器
	 */
	@Override
	protected void onDestroy() {
		// Timers are cancelled so their tasks stop touching views of a destroyed activity.
		stopTimer();
		stopCycleTimer();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks that a pause happened, so onResume knows to refresh the clock.
		isOnPause = true;
		UmengUtils.onPause(this);
	}
	
	/**
	 * 从暂停恢复时重新获取可提速的小时数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume setData has just computed the hours, so they are only recomputed
		// after a pause.
		if(isOnPause) {
			getCanSpeedHourOfDay();
		}
		UmengUtils.onResume(this);
	}
	
    /**
     * Counts down from a stored millisecond value, one second per tick, and resets the screen to
     * the not-sped-up state when it reaches zero.
     */
    class CycleTimerTask extends TimerTask {
    	private long speedTimes;
    	public CycleTimerTask(long speedTime, boolean isHour) {
    		if(isHour) {
        		// A value in hours is converted to milliseconds; for example, 3 gives 10,800,000.
        		speedTimes = hourToTimeMillis(speedTime);
    		} else {
    			speedTimes = speedTime;
    		}
    	}
    	private long hourToTimeMillis(long speedTime) {
    		return (speedTime * 60 * 60 * 1000);
    	}
		@Override
		public void run() {
			// Each tick shows the value and then subtracts 1000; starting at 2,500 it shows
			// 00:00:02, 00:00:01, 00:00:00, and the next tick at -500 ends it.
			if (speedTimes > 0) {
				updateTimerUI(speedTimes);
				speedTimes -= 1000;
			} else {
				speedTimes = 0;
				// The task cancels its own timer, then clears the digits and restores the start
				// labels on the UI thread.
				stopCycleTimer();
				resetTimerUI();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isSpeedUpSuccess = false;
						speedUpDesText.setText("尚未提速");
						speedUpOrSpeedStopBtn.setText("立即提速");
						speedUpOrSpeedStopBtn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
						otherAccOrAddSpeedTimeBtn.setText("切换账户");
						otherAccOrAddSpeedTimeBtn.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
					}
				});
			}
		}
    	
    }
}
