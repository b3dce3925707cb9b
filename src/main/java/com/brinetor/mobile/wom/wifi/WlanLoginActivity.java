/*
 * Runs a Wi-Fi hotspot login screen. It binds WlanService through MyServiceConnection, listens for
 * Wi-Fi and login-state broadcasts, and sends stored credentials to IWlanService.doLogin on worker
 * threads. Results come back two ways: the int from doLogin reaches handler as DO_LOGIN or
 * DO_RE_LOGIN, and the final outcome arrives as a LOGIN_STATE_CHANAGED broadcast handled by
 * MyBroadcastReveiver. The fields loginStates, isLogined and wifiState are shared by the main
 * thread and worker threads, and they decide what the ok button, goToLogin and the auto-login loop
 * do. After a login, a one-second timer drives the elapsed-time digits, and a five-second image
 * fetch treats a null bitmap as a dropped connection.
 */
package com.brinetor.mobile.wom.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wlanhelper.notification.NotificationExtend;
import com.brinetor.mobile.wlanhelper.services.wlan.WlanStatusReceiver;
import com.brinetor.mobile.wlanhelper.utils.ConfigurationConstants;
import com.brinetor.mobile.wlanhelper.utils.MyTimerTask;
import com.brinetor.mobile.wom.MobileWorkeeperApplication;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.ImageAsyncTask;
import com.brinetor.mobile.wom.tools.ImageAsyncTaskInterface;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;
import com.brinetor.mobilewlan.service.IWlanService;
import com.brinetor.mobilewlan.service.WlanService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ParserError")
public class WlanLoginActivity extends Activity implements ImageAsyncTaskInterface {

	private static final String TAG = "WlanLoginActivity";
	private Context context;
	/**
	 * DO_LOGIN (255), DO_LOGOUT (254) and DO_RE_LOGIN (256) share handler with the small what
	 * codes 1 to 16 used elsewhere, so any new code must not reuse these values.
	 */
	private final int DO_LOGIN = 0xff;//表示登陆状态
	private final int DO_LOGOUT = 0xfe;//表示做退出登录的动作
	private final int DO_RE_LOGIN = 0x100;
	/**
	 * Transitions: login() sets 0 before the remote call, handler case 5 sets 2, most broadcast
	 * failures set 3, and goToLoginOut resets it to 1. goToLogin and autoLogin choose their action
	 * from this value.
	 */
	private int loginStates =1;//登录状态：0已发送登录请求|1未发送登录请求|2登陆成功|3需重新登录
	/**
	 * Only setWifiState writes it. The ok listener treats 1 as Wi-Fi off, 2 as ready to log in,
	 * and 3, 4 or 5 as not yet on a hotspot. The start value 0 matches none of these.
	 */
	private int wifiState = 0;//wifi连接状态，取值同setWifiState的参数
	private int times = 0;
	private int loginTimes = 0;//自动登录标记
	private Button back;
	private TextView wlanUserNameTv,wlanRegistTv,wlanForgetPwdTv,wlanPwdTv;
	private CheckBox isRemberCb;
	private Button cancel,ok,disConnect;
	private LinearLayout wlanLogin,wlanSucc;
	private TextView isConnectTv,isConnectUserTv;
	private ImageView isConnected;
	private ConnectivityManager conMan;
	private Timer timer;
	private Timer timerRemin;
	private Timer imgTimer;
	private com.brinetor.mobile.wlanhelper.http.util.WifiAdmin wifiAdmin;//wifi管理类对象
	private IWlanService service;//连接和登陆联通wifi的服务对象的接口对象
	private WlanStatusReceiver wlanStatusReceiver;
	private MyBroadcastReveiver receiver;
	private MyServiceConnection conn;
	private MobileWorkeeperApplication myApp;
	/**
	 * Written only from the isLogin extra of the login-state broadcast, and mirrored to the
	 * wlanLoginStates preference there.
	 */
	private boolean isLogined;
	/**
	 * Set by dialogs 9 and 12 just before a logout, so that the type-0 broadcast sends the screen
	 * back to the login form through goToLoginOut and then clears the flag.
	 */
	private boolean isCheckLogin = false;
	private String wlanUserName;//用户名
	private String wlanPwd;//密码
	private boolean isConnecting = true;//是否处于连接状态
	private MyTimerTask timeTask;
	private int time;
	private TimerTask imgTask;
	private NotificationExtend notification;
	private boolean isConnectedHot = false;//用来统计是否有连过wlan
	/**
	 * Stays true until the minute units digit first goes above 0, which keeps handler case 6 from
	 * writing wlanUseTime during the first minute.
	 */
	private boolean wlanIsFirst = true;
	/**
	 * Lets handler case 6 return early on every tick after the first one while the minute units
	 * digit stays at 9.
	 */
	private boolean wlanIsNine = false;//表示分钟个位是否已到9
	/**
	 * Handler case 6 puts the minute digits on second1/second2 and the second digits on
	 * minets1/miners2.
	 */
	private ImageView hour1,hour2,minets1,miners2,second1,second2;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wlan_login);
		
		context = this;
		
		WindowManager manage = this.getWindowManager();
		Display display = manage.getDefaultDisplay();
		// Stored as height*width; for example, a display 1920 high and 1080 wide gives
		// "1920*1080".
		int  screenHeight = display.getHeight();
		int  screenWidth = display.getWidth();
		String resolution = screenHeight+"*"+screenWidth ;
		SharedPreferencesUtil.putString(this, "resolution", resolution);
		
		//初始化系统软键盘为不弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// openService reads preferences through context, so context must be assigned before this
		// call.
		myApp = (MobileWorkeeperApplication) getApplication();
		this.openService();
		
		// Must run before addListener and setData, which use the views and wifiAdmin created here.
		initComponents();//初始化控件
		addListener();
		setData();
	}

	private void initComponents(){
		back = (Button) this.findViewById(R.id.call_record_back);//返回按钮
		wlanUserNameTv = (TextView) this.findViewById(R.id.wlan_username);
		wlanPwdTv = (TextView) this.findViewById(R.id.wlan_pwd);
		isRemberCb = (CheckBox) this.findViewById(R.id.is_remember);
		wlanForgetPwdTv = (TextView) this.findViewById(R.id.wlan_forget_pwd);
		wlanRegistTv = (TextView) this.findViewById(R.id.wlan_regist);
		ok = (Button) this.findViewById(R.id.wlan_login);//登陆按钮
		cancel = (Button) this.findViewById(R.id.wlan_cancel);//取消按钮
		// Also polled by the auto-login and IP-wait threads that setWifiState starts.
		conMan = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiAdmin = new com.brinetor.mobile.wlanhelper.http.util.WifiAdmin(this);
		// One Timer for the whole activity. Each timing() call adds a new MyTimerTask to it.
		timer = new Timer();
		wlanLogin = (LinearLayout) findViewById(R.id.wlan_login_ll);
		wlanSucc = (LinearLayout) findViewById(R.id.wlan_succ_ll);;
		disConnect = (Button) findViewById(R.id.dis_connect);
		isConnected = (ImageView) findViewById(R.id.is_connected);
		isConnectTv = (TextView) findViewById(R.id.is_connected_tv);
		isConnectUserTv = (TextView) findViewById(R.id.is_connected_username);
		hour1 = (ImageView) findViewById(R.id.hour1);
		hour2 = (ImageView) findViewById(R.id.hour2);
		second1 = (ImageView) findViewById(R.id.second1);
		second2 = (ImageView) findViewById(R.id.second2);
		minets1 = (ImageView) findViewById(R.id.minets1);
		miners2 = (ImageView) findViewById(R.id.minets2);
		notification = new NotificationExtend(this);
		progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        progressDialog.setMessage("正在退出，请稍后...");  
        progressDialog.setCancelable(false); 
	}
	
	/**
	 * 注册监听器
	 */
	private void addListener(){
		
		// Sends the app to the background instead of finishing, so the service binding and the
		// receivers stay alive. This matches onKeyDown.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ok.setClickable(true);
				MLog.writeFileToSD("程序到后台运行！");
				moveTaskToBack(true);
			}
		});
		
		wlanForgetPwdTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialog ids 1 and 2 look up views that exist only in transaction_dialog, so the
				// id and the layout must be passed together.
				createDialog(2, R.layout.transaction_dialog);
			}
		});
		
		wlanRegistTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createDialog(1, R.layout.transaction_dialog);
			}
		});
		//为登录按钮注册监听器
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Registers and binds again after unCustomRegistReceiver or onDestroy has cleared
				// isRegist, for example after a logout.
				if(!SharedPreferencesUtil.getBoolean(context, "isRegist", false)){
					openService();
				}
				if(wifiState == 1){
					Toast.makeText(context, "请先打开无线网络！", Toast.LENGTH_SHORT).show();
				}else{
					wlanUserName = wlanUserNameTv.getText().toString();
					wlanPwd = wlanPwdTv.getText().toString();
					// Blocks a second tap. Each rejecting branch below turns it back on. A started
					// login leaves it off until a handler message or the broadcast turns it on.
					ok.setClickable(false);//禁用登陆按钮
					// Only a first login (no session and no request sent) is validated. Any other
					// state goes straight to goToLogin, which picks logout or re-login.
					if(!isLogined && loginStates == 1){
						if(wifiState == 2){//如果已经连接上中国联通的热点，实际上这个已经被网络变化的广播控制了
							// Checks run in order and the first match wins. With both fields
							// empty, the user sees only the combined message, not the username
							// message.
							if(TextUtils.isEmpty(wlanUserName) && TextUtils.isEmpty(wlanPwd)){
								ToastFactory.getToast(context, "请输入用户名和密码！", true).show();
								ok.setClickable(true);
							}else if(TextUtils.isEmpty(wlanUserName)){
								ToastFactory.getToast(context, "请输入用户名！", true).show();
								ok.setClickable(true);
							}else if(TextUtils.isEmpty(wlanPwd)){
								ToastFactory.getToast(context, "请输入密码！", true).show();
								ok.setClickable(true);
							}else if(StringUtils.hasSpecialChar(wlanUserName)){
								ToastFactory.getToast(context, "用户名只能输如数字或字母！", true).show();
								ok.setClickable(true);
							}else if(StringUtils.hasSpecialChar(wlanPwd)){
								ToastFactory.getToast(context, "密码只能输如数字或字母！", true).show();
								ok.setClickable(true);
							}else if(StringUtils.isPhoneNum(wlanUserNameTv.getText().toString())){
								DialogTools.showDialog(context, "正在登陆,请稍后...", true, WlanLoginActivity.this);
								goToLogin();
							}else{
								Toast.makeText(context, "请输入正确的11位手机号！", Toast.LENGTH_SHORT).show();
								ok.setClickable(true);
							}
						}else if(wifiState == 3 || wifiState == 5 || wifiState == 4){
							Toast.makeText(context, "请先连接联通WLAN热点", Toast.LENGTH_SHORT).show();
							ok.setClickable(true);
						}
					}else{
						// With loginStates 0, goToLogin has no matching branch, so only the
						// progress dialog appears.
						DialogTools.showDialog(context, "正在登陆,请稍后...", true, WlanLoginActivity.this);
						goToLogin();
					}
				}
			}
			
		});
		//为取消按钮注册监听器
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		isRemberCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking also clears the saved password at once. Checking stores nothing;
				// goToLogin saves the password when it logs in.
				SharedPreferencesUtil.putBoolean(context, "wlanIsRememberPwd", isChecked);
				if(!isChecked)
				{
					SharedPreferencesUtil.putString(context, "wlanPwd", "");
				}
				
			}
		});
		
		disConnect.setOnClickListener(new OnClickListener() {	//为退出按钮做监听
			
			@Override
			public void onClick(View v) {
				createDialog(12, R.layout.wlan_simple_btn_dialog);//退出
			}
		});
	}
	
	
	private void setData(){
		
		// The default is true, so on first run the remembered branch loads empty strings for both
		// fields.
		if(SharedPreferencesUtil.getBoolean(this, "wlanIsRememberPwd", true))
		{
			wlanUserName = SharedPreferencesUtil.getString(this, "wlanUserName", "");
			wlanPwd = SharedPreferencesUtil.getString(this, "wlanPwd", "");
			wlanUserNameTv.setText(wlanUserName);
			wlanPwdTv.setText(wlanPwd);
			// addListener has already run, so if this changes the box state the listener fires and
			// writes the flag again.
			isRemberCb.setChecked(true);
		}else{
			// When the password isn't remembered, the username falls back to the separate
			// "username" preference and the password field is cleared.
			wlanUserNameTv.setText(SharedPreferencesUtil.getString(this, "username", ""));
			wlanPwdTv.setText("");
			isRemberCb.setChecked(false);
		}
		// Persists the resolved state, so the true default is written out on first run.
		SharedPreferencesUtil.putBoolean(context, "wlanIsRememberPwd", isRemberCb.isChecked());
		if (!wifiAdmin.wifiIsOpen()) {//wifi未打开
			Toast.makeText(this, "请先打开无线网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void updateUI(int resId, String info){
		this.isConnected.setImageResource(resId);
		this.isConnectTv.setText(info);
		// Shows the last saved username, not the current text in the field.
		this.isConnectUserTv.setText(SharedPreferencesUtil.getString(context, "wlanUserName", ""));
	}
	
	private void openService(){//打开服务
		MLog.d(TAG, "isRegist : " + SharedPreferencesUtil.getBoolean(context, "isRegist", false));
		// Registers only once. Both a live conn and the isRegist preference must show nothing is
		// registered, and isRegist survives process restarts.
		if(conn == null && !SharedPreferencesUtil.getBoolean(context, "isRegist", false)){
			//监听wlan连接和断开的状态的广播 
			wlanStatusReceiver = new WlanStatusReceiver(this);//状态变化广播接受者对象
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(19999);//设置接受这个广播的优先级
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//添加wifi状态改变的广播条目
			intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);//添加扫描到WiFi网络的广播
			intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);//添加Wi-Fi连接状态的广播
			intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//添加绑定接口状态改变的广播
			this.registerReceiver(wlanStatusReceiver, intentFilter);
			//启动wlan服务
			conn = new MyServiceConnection();
			Intent intent = new Intent(WlanLoginActivity.this,WlanService.class);//与wlan服务连接
			// service stays null until onServiceConnected runs, and login() skips the request
			// while it is null.
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
			//监听登陆状态和连接wlan热点状态
			receiver = new MyBroadcastReveiver();
			IntentFilter filter = new IntentFilter();
			//登陆的时候通知
			filter.addAction("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP");
			filter.addAction("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED");
			registerReceiver(receiver, filter);
			// onDestroy and unCustomRegistReceiver read this flag to decide whether to unregister
			// and unbind.
			SharedPreferencesUtil.putBoolean(context, "isRegist", true);
		}
		MLog.d(TAG, "isRegist : " + SharedPreferencesUtil.getBoolean(context, "isRegist", false));
	}
	
	/**
	 * Returns its argument, not wifiState. For example, setWifiState(3) returns 3 even when the
	 * nested call below leaves wifiState at 2. The log messages show the meaning of each state: 1
	 * disconnected, 2 IP obtained, 3 hotspot found by scan, 4 none found, 5 Wi-Fi opening, 6
	 * connected but waiting for an IP.
	 */
	public int setWifiState(int state){
		MLog.d("wifistate", state+"");
		switch (state) {
		case 1:
			MLog.writeFileToSD("请先设置网络！");
			wifiState = 1;
			loginTimes = 0;
			updateUI(R.drawable.wlan_unconn, "已断开");
			this.createDialog(11, R.layout.wlan_simple_btn_dialog);//无线广域网络已断开
			// Logs out first so the running timer task is cancelled and the service is told to log
			// off. The preferences below then record that no session exists.
			toDoLoginOut();
			SharedPreferencesUtil.putBoolean(this, "inHot", false);
			SharedPreferencesUtil.putBoolean(context, "wlanLoginStates", false);//为非登陆状态
			break;
		case 2:
			MLog.writeFileToSD("已经获取IP地址！");
			wifiState = 2;
			// Handler message 9 turns ok back on so the user can log in on the new connection.
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(9);
				}
			}.start();
			SharedPreferencesUtil.putBoolean(this, "inHot", true);
			// "login" preference value 2 means the user gets reminders; value 1 means auto-login.
			if(SharedPreferencesUtil.getInt(this, "login", 2) == 2 && !StringUtils.isTopActivity(this)){//设置是否要弹在状态栏上
				sendNotif();//广播
			}
			if(SharedPreferencesUtil.getInt(this, "login", 2) == 1){//自动登录
				new Thread(){
					@Override
					public void run() {
						try {
							String ssid = wifiAdmin.getConnecInfo().getSSID();//获取wifi名称
							if(ConfigurationConstants.isChinaUnicom(ssid)){
								// Polls every second. When Wi-Fi is connected, there is no
								// session, and no request is pending, it tries autoLogin (only
								// while the app is not in front) and then waits 5 more seconds.
								// The loop stops only when a connected check finds isLogined true
								// or loginStates 0, or when an exception such as missing
								// connection info ends the thread.
								while(true){//死循环
									NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
									if(info.getState() == NetworkInfo.State.CONNECTED){//如果是连接状态
										if(!isLogined && loginStates != 0){//如果没有登陆
											if(ConfigurationConstants.isChinaUnicom(ssid) && !StringUtils.isTopActivity(WlanLoginActivity.this)){//如果是连接的中国联通wifi热点且应用不在最顶层
												MLog.writeFileToSD("自动登录！");
												// The 2000 ms pause comes before each automatic
												// attempt, so a fresh connection has time to settle.
												SystemClock.sleep(2000);
												autoLogin();//则自动登录
											}
											SystemClock.sleep(5000);//等待五秒
										}else{
											MLog.writeFileToSD("已经登录成功！");
											break;
										}
									}
									SystemClock.sleep(1000);//等待1秒
								}
							}
						}catch(Exception e){
							MLog.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				}.start();
			}
			break;
		case 3:
			MLog.writeFileToSD("已扫描到wlan热点！");
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(13);
				}
			}.start();
			wifiState = 3;
			loginTimes = 0;
			// Each of states 3, 4 and 5 resets loginTimes, ends any session and clears inHot,
			// because a session cannot outlive leaving the hotspot.
			toDoLoginOut();
			SharedPreferencesUtil.putBoolean(this, "inHot", false);
			try {
				String ssid = wifiAdmin.getConnecInfo().getSSID();//获取连接的wifi名称
				NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//获取wifi状态信息
				if(info.getState() == NetworkInfo.State.CONNECTED){//如果是连接状态且连接的是中国联通的wifi
					// If Wi-Fi is already connected to an accepted SSID, this nested call moves
					// straight to state 2, so wifiState finishes as 2, not 3.
					if(ConfigurationConstants.isChinaUnicom(ssid))
						this.setWifiState(2);//将状态设置为已经获取IP地址
				}
			} catch (Exception e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
			
			break;
		case 4:
			MLog.writeFileToSD("未扫描到wlan热点！");
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(14);
				}
			}.start();
			wifiState = 4;
			loginTimes = 0;
			toDoLoginOut();
			SharedPreferencesUtil.putBoolean(this, "inHot", false);
			break;
		case 5:
			MLog.writeFileToSD("正在打开wifi！");
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(15);
				}
			}.start();
			wifiState = 5;
			loginTimes = 0;
			toDoLoginOut();
			SharedPreferencesUtil.putBoolean(this, "inHot", false);
			// isConnectedHot is set only when timerRemin already exists.
			if(timerRemin != null)
				isConnectedHot = true;
			break;
		case 6:
			MLog.writeFileToSD("已经连接到wlan热点单位获取IP地址！");
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(16);
				}
			}.start();
			SharedPreferencesUtil.putBoolean(this, "inHot", false);
			new Thread(){
				@Override
				public void run() {
					// Waits in one-second steps until Wi-Fi reports CONNECTED and then switches to
					// state 2. With no connection the thread keeps waiting.
					while(conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED){//如果没有连接wifi热点
						SystemClock.sleep(1000);
					}
					MLog.writeFileToSD("获取IP地址改变状态为已经连接wlan热点！");
					setWifiState(2);//将状态设置为已经获取IP地址
					handler.sendEmptyMessage(12);
				}
			}.start();
			break;
		default:
			break;
		}
		return state;
	}
	
	private void sendNotif(){
		// Acts only when the app is in the background, Wi-Fi is on with connection info, there is
		// no session and reminders are on. It then counts the event in times and stores the
		// current time under "oldtime".
		if(!StringUtils.isTopActivity(this)){//程序在后台
			if(wifiAdmin.wifiIsOpen()){
				if(wifiAdmin.getConnecInfo() != null){//已经连接了热点
					if(!isLogined){
						if(SharedPreferencesUtil.getInt(this, "login", 2) == 2){//登录提醒
							times++;
							MLog.writeFileToSD("连接热点广播！");
							SharedPreferencesUtil.putLong(this, "oldtime", System.currentTimeMillis());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 每秒计时一次
	 */
	private void timing(){
		time = 0;
		timeTask = new MyTimerTask(time,handler);
		timer.scheduleAtFixedRate(timeTask, 0, 1000);
	}
	
	private void imgTimer(){
		// Each call makes its own Timer. notifyMessage cancels both the Timer and the task when a
		// fetch returns null.
		imgTimer = new Timer();
		imgTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the main thread through handler, because AsyncTask.execute must be
				// called from the main thread. notifyMessage receives the resulting bitmap.
				handler.post(new Runnable() {
					public void run() {
						ImageAsyncTask async = new ImageAsyncTask(WlanLoginActivity.this);
						async.execute("http://203.0.113.50:8080/WOR/images/p04.gif");//根据地址去获取图片
					}
				});
			}
		};
		imgTimer.schedule(imgTask, 0,5000);
	}
	
	
	/**
	 * 前台登陆
	 */
	private void goToLogin()
	{
		if(loginStates == 1){//没有登陆
			//存储表单信息
			SharedPreferencesUtil.putString(this, "wlanUserName", wlanUserName);
			SharedPreferencesUtil.putString(this, "wlanPwd", wlanPwd);
			MLog.writeFileToSD("登录页面未登录，执行登录操作！");
			login();
		}else if(loginStates == 2){
			MLog.writeFileToSD("登录成功，断开登录操作！");
			DialogTools.showDialog(context, "正在退出，请稍后...", true, WlanLoginActivity.this);
			// In state 2, handler case 5 has already called timing(), so timeTask has been
			// assigned.
			timeTask.cancel();
			new Thread(){
				@Override
				public void run() {
					handler.sendEmptyMessage(DO_LOGOUT);
					// If the session is still up 20000 ms after the logout request, the progress
					// dialog is dismissed here. A successful logout dismisses it earlier in the
					// broadcast receiver.
					SystemClock.sleep(20000);
                        if (isLogined) {
                            DialogTools.dismissDialog(WlanLoginActivity.this);// 取消对话框  
                        }
				}
			}.start();			
		}else if(loginStates == 3){
			MLog.writeFileToSD("未登录，重新登录操作！");
			reLogin();
		}
	}
	
	/**
	 * 后台自动登录
	 */
	private void autoLogin(){
		// Needs auto-login mode and a remembered password, since login() and reLogin() use the
		// stored credentials. It runs on the polling thread, so login() starts one more thread.
		if(SharedPreferencesUtil.getInt(this, "login", 2) == 1 && SharedPreferencesUtil.getBoolean(this, "wlanIsRememberPwd", true)){
			if(!isLogined){
				if(conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){//如果连接wifi
					if(loginStates == 1){
						login();
						// loginTimes is set even though the request runs in its own thread and may
						// still fail.
						loginTimes = 1;
					}else if(loginStates == 3){
						reLogin();
						loginTimes = 1;
					}
				}
			}
		}
	}
	
	/**
	 * 联通wlan登陆
	 */
	public void login(){
		new Thread(){
			public void run() {
				try {
					String tel = SharedPreferencesUtil.getString(WlanLoginActivity.this, "wlanUserName", "");//获取用户名
					String passwd = SharedPreferencesUtil.getString(WlanLoginActivity.this, "wlanPwd", "");//获取密码
					// If the credentials are empty or the service is not bound yet, nothing is
					// sent, loginStates stays 1, and the polling loop can try again.
					if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(passwd) && service != null){
						// Set before the blocking remote call so the polling loop and the ok
						// listener see a request in progress and don't send another.
						loginStates = 0;
						//登录并返回登录结果
						int re = service.doLogin(tel, passwd, "cq", 0);
						Message m = new Message();
						m.what = DO_LOGIN;//发送登录消息
						Bundle b = new Bundle();
						b.putInt("re", re);
						m.setData(b);
						handler.sendMessage(m);
					}
				} catch (RemoteException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
				super.run();
			};
		}.start();
	}
	
	/**
	 * 重新登录操作
	 */
	private void reLogin(){
		// Unlike login(), this leaves loginStates alone and does not check service for null.
		// DO_RE_LOGIN sets state 0 when re is 1.
		new Thread(){
			@Override
			public void run() {
				String tel = SharedPreferencesUtil.getString(WlanLoginActivity.this, "wlanUserName", "");
				String passwd = SharedPreferencesUtil.getString(WlanLoginActivity.this, "wlanPwd", "");
				if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(passwd)) {
					try{
						int re = service.doLogin(tel, passwd, "cq", 0);
						Message m = new Message();
						m.what = DO_RE_LOGIN;
						Bundle b = new Bundle();
						b.putInt("re", re);
						m.setData(b);
						handler.sendMessage(m);
					}catch(RemoteException ex) {
						MLog.e(TAG, ex.getLocalizedMessage(), ex);
					}
				}
				super.run();
			}
		}.start();
	}
	/**
	 * 退出登陆
	 */
	private void toDoLoginOut(){
		MLog.writeFileToSD("做退出登录操作，计时器停止！");
		// Does nothing while no session is reported. Then the elapsed timer keeps running and no
		// log-off is sent.
		if(isLogined){//如果已经登陆了
			if(timeTask != null){//已经开始计时
				timeTask.cancel();
			}
			new Thread(){
				@Override
				public void run() {
					// DO_LOGOUT calls service.doLogOff on the main thread through handler. The
					// type-0 broadcast reports the outcome.
					handler.sendEmptyMessage(DO_LOGOUT);
				}
			}.start();
			
		}
	}
	/**
	 * 从连接效果返回到登录界面
	 */
	private void goToLoginOut(){
		MLog.writeFileToSD("从连接中到登录页面的动画！");
		isConnecting = false;
		// Returns this screen to a fresh first-login state. Message 4 then sets isConnecting back
		// to true and turns ok back on.
		loginStates = 1;//为未登录状态
		wlanLogin.setVisibility(View.VISIBLE);
		wlanSucc.setVisibility(View.GONE);
		handler.sendEmptyMessage(4);
	}
	/**
	 * 登录请求超时按钮变重新登录
	 */
	private void changeOkToReLogin(){
		new Thread(){
			@Override
			public void run() {
				// Handler case 8 only turns ok back on. The re-login choice itself comes from
				// loginStates 3, which the caller sets.
				handler.sendEmptyMessage(8);
			}
		}.start();
	}
	
	private void showNotifi(){
	}
	
	private void createDialog(int id,int resId){//创建对话框
		final View view = LayoutInflater.from(context).inflate(resId, null);
		// The dialog is shown before setContentView and before the listeners below are attached.
		// ColorDrawable(0) is fully transparent, which removes the frame.
		final Dialog mDialog = new Dialog(context);
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
         
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //去除dialog 边框
		mDialog.setContentView(view);
		// Ids 1, 2, 6 and 7 need the transaction_dialog layout. Ids 3 to 5 and 8 to 12 need
		// wlan_simple_btn_dialog. Any other id shows an empty dialog.
		switch (id) {
		case 1:
			((TextView)view.findViewById(R.id.dialog_top)).setText("注册");
			((TextView)view.findViewById(R.id.service_pwd)).setText("或者编辑短信【TYWLAN】发送到10010即可立即免费试用联通WLAN");
			Button dialogOk = (Button) view.findViewById(R.id.login_insure_ok);
			dialogOk.setText("确定");
			Button dialogCancel = (Button) view.findViewById(R.id.login_insure_cancel);
			dialogOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					Uri smsToUri = Uri.parse("smsto:10010");//号码
					// ACTION_SENDTO with an smsto URI opens a messaging app with the body filled
					// in. This code does not send the message.
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "TYWLAN");//短信内容
					startActivity(intent);
				}
			});
			
			dialogCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;
		case 2:
			((TextView)view.findViewById(R.id.dialog_top)).setText("忘记密码");
			((TextView)view.findViewById(R.id.service_pwd)).setText("或者编辑短信【CZWLAN】发送到10010即可重置密码");
			Button dialogTempOk = (Button) view.findViewById(R.id.login_insure_ok);
			dialogTempOk.setText("确定");
			Button dialogTempCancel = (Button) view.findViewById(R.id.login_insure_cancel);
			dialogTempOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					Uri smsToUri = Uri.parse("smsto:10010");
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "CZWLAN");
					startActivity(intent);
				}
			});
			
			dialogTempCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;
			case 3:
				TextView dialogTitle = (TextView) view.findViewById(R.id.transaction_title_remain);
				TextView connectHotTv = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
				dialogTitle.setText("提醒");
				connectHotTv.setText("您已连接联通WLAN,请先断开！");
				Button sureBtn = (Button) view.findViewById(R.id.transaction_flow_ok);
				sureBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				break;
			case 4:
				TextView dialogMsg = (TextView) view.findViewById(R.id.transaction_title_remain);
				TextView cueMsg = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
				dialogMsg.setText("提示！");
				cueMsg.setText("是否打开无线网络？");
				Button dialogSure = (Button) view.findViewById(R.id.transaction_flow_ok);
				dialogSure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Thread(){
							@Override
							public void run() {
								wifiAdmin.openWifi();
							}
						}.start();
						mDialog.dismiss();
					}
				});
				break;
			case 5:
				TextView dialogMsg1 = (TextView) view.findViewById(R.id.transaction_title_remain);
				TextView cueMsg1 = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
				dialogMsg1.setText("提示！");
				cueMsg1.setText("是否连接WLAN热点？");
				Button dialogSure1 = (Button) view.findViewById(R.id.transaction_flow_ok);
				dialogSure1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							//连接wifi热点，添加一个热点
							String string = wifiAdmin.getWifiConfiguration().toString();
							// Looks for the first configured SSID, in quotes, inside the text of
							// the saved configurations. If it is there, the code reconnects; if
							// not, it adds the network with a null second argument. Either success
							// moves to state 6, which waits for an IP.
							if(string.contains("\"" + (String) ConfigurationConstants.CHINAUNICOM_SSID.get(0) + "\"")){
								if(wifiAdmin.connectWifiHot())
									setWifiState(0x6);
							}else{
								if(wifiAdmin.addNetwork(ConfigurationConstants.CHINAUNICOM_SSID.get(0), null))
									setWifiState(0x6);
							}
						} catch (Exception e) {
							MLog.e(TAG, e.getLocalizedMessage(), e);
						}
						mDialog.dismiss();
					}
				});
				break;
		case 6:
			((TextView)view.findViewById(R.id.dialog_top)).setText("提示！");
			TextView servicePwdTv = (TextView)view.findViewById(R.id.service_pwd);
			//重置密码
			servicePwdTv.setText("用户" + SharedPreferencesUtil.getString(this, "wlanUserName", "") 
					+ "所对应的密码输入错误，是否需要发送短信到10010重置密码？");
			Button dialogServicePwdOk = (Button) view.findViewById(R.id.login_insure_ok);
			dialogServicePwdOk.setText("确定");
			Button dialogServicePwdCancel = (Button) view.findViewById(R.id.login_insure_cancel);
			dialogServicePwdOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Uri smsToUri = Uri.parse("smsto:10010");
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "CZ");
					startActivity(intent);
					// A pending request (state 0) is sent back to the login form whichever button
					// is pressed, so the user can fix the account.
					if(loginStates == 0)
					{
						goToLoginOut();
					}
					mDialog.dismiss();
				}
			});
			
			dialogServicePwdCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(loginStates == 0)
					{
						goToLoginOut();
					}
					mDialog.dismiss();
				}
			});
			break;
		case 7:
			((TextView)view.findViewById(R.id.dialog_top)).setText("提示！");
			TextView openBizPwd = (TextView)view.findViewById(R.id.service_pwd);
			//开通业务
			openBizPwd.setText("用户" + SharedPreferencesUtil.getString(this, "wlanUserName", "") 
					+ "尚未开通WLAN业务，是否需要发送短信到10010进行注册？");
			//接下来的代码和上面重置密码的代码一致
			Button dialogBizOk = (Button) view.findViewById(R.id.login_insure_ok);
			dialogBizOk.setText("确定");
			Button dialogBizCancel = (Button) view.findViewById(R.id.login_insure_cancel);
			dialogBizOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Uri smsToUri = Uri.parse("smsto:10010");
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "ZC");
					startActivity(intent);
					if(loginStates == 0)
					{
						goToLoginOut();
					}
					mDialog.dismiss();
				}
			});
			
			dialogBizCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(loginStates == 0)
					{
						goToLoginOut();
					}
					mDialog.dismiss();
				}
			});
			break;
		case 8:
			TextView dialogMsgTip = (TextView) view.findViewById(R.id.transaction_title_remain);
			TextView cueMsgTip = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
			dialogMsgTip.setText("提示！");
			cueMsgTip.setText("登录认证超时！");
			Button dialogSureTip = (Button) view.findViewById(R.id.transaction_flow_ok);
			dialogSureTip.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only a request still pending when the user confirms is reset. Other states
					// leave the screen as it is.
					if(loginStates == 0)
					{
						ok.setClickable(true);
						goToLoginOut();
					}
					mDialog.dismiss();
				}
			});
			break;
		case 9:
			//已经被登陆了
			TextView dialogLogined = (TextView) view.findViewById(R.id.transaction_title_remain);
			TextView cueLogingedMsg = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
			dialogLogined.setText("提示！");
			cueLogingedMsg.setText("确定断开联通WLAN，并切换用户？");
			Button dialogEdLogin = (Button) view.findViewById(R.id.transaction_flow_ok);
			dialogEdLogin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flag first, then logout. The type-0 broadcast checks isCheckLogin to return
					// to the login form.
					isCheckLogin = true;
					DialogTools.showDialog(context, "正在退出，请稍后...", true, WlanLoginActivity.this);
					toDoLoginOut();
					mDialog.dismiss();
				}
			});
			break;
		case 10:
			TextView dialogLoginedTitle = (TextView) view.findViewById(R.id.transaction_title_remain);
			TextView cueLoginedContent = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
			dialogLoginedTitle.setText("提示！");
			cueLoginedContent.setText("是否切换用户？");
			Button dialogEdLoginChange = (Button) view.findViewById(R.id.transaction_flow_ok);
			dialogEdLoginChange.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Switches to the form without a logout. A running session stays reported as
					// logged in.
					goToLoginOut();
					isCheckLogin = false;
					mDialog.dismiss();
				}
			});
			break;
		case 11:
			//联通Wlan已断开
			TextView dialogWlanDisConnected = (TextView) view.findViewById(R.id.transaction_title_remain);
			TextView wlanDisConnectedMsg = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
			dialogWlanDisConnected.setText("提示！");
			wlanDisConnectedMsg.setText("联通Wlan已断开，点击确定重新登录！");
			Button Tosure = (Button) view.findViewById(R.id.transaction_flow_ok);
			Tosure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Shows the form again but leaves loginStates as it is, so the next tap goes
					// through goToLogin with that state.
					wlanLogin.setVisibility(View.VISIBLE);
					wlanSucc.setVisibility(View.GONE);
					ok.setClickable(true);
					mDialog.dismiss();
				}
			});
			break;
		case 12:
			
			mDialog.setCanceledOnTouchOutside(true);  //点击外部后退出对话框
			TextView exitDialogTitle = (TextView) view.findViewById(R.id.transaction_title_remain);
			TextView exitDialogMsg = (TextView) view.findViewById(R.id.wlan_simple_btn_info);
			exitDialogTitle.setText("退出WLAN");
			exitDialogMsg.setText("退出后，你将不能连接联通WLAN热点，确定要退出？");
			
			Button exitOk = (Button) view.findViewById(R.id.transaction_flow_ok);
			exitOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogTools.showDialog(context, "正在退出，请稍后...", true, WlanLoginActivity.this);
					// Clearing isRegist before the logout means the unCustomRegistReceiver call in
					// the type-0 broadcast does nothing, so receivers and binding stay until
					// onDestroy. wlanIsDisConnectedTemp stops notifyMessage from showing dialog
					// 11.
					SharedPreferencesUtil.putBoolean(context, "isRegist", false);//为未注册状态
					SharedPreferencesUtil.putBoolean(context, "wlanIsDisConnectedTemp", true);
					isCheckLogin = true;
					toDoLoginOut();
					mDialog.dismiss();
				}
			});
			break;
		default://什么都不做
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat sends the task to the background like the back button, and returns
		// true to consume the key. Other keys go to the default handling.
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ok.setClickable(true);
			MLog.writeFileToSD("程序到后台运行！");
			moveTaskToBack(true);
		} else
			res = super.onKeyDown(keyCode, event);
		return res;
	}
	
	protected void onDestroy() {
		MLog.d(TAG, "isRegist : " + SharedPreferencesUtil.getBoolean(context, "isRegist", false));
		// Runs if either record of registration is present. Each release is checked for null
		// because unCustomRegistReceiver may have released and nulled it already, and
		// unregistering a receiver twice throws.
		if(conn != null || SharedPreferencesUtil.getBoolean(context, "isRegist", false)){
			SharedPreferencesUtil.putBoolean(context, "wlanIsDisConnected", false);
			if(wlanStatusReceiver != null)
				unregisterReceiver(wlanStatusReceiver);
			if(receiver != null)
				unregisterReceiver(receiver);
			if(conn != null)
				unbindService(conn);
			SharedPreferencesUtil.putBoolean(context, "isRegist", false);//为未注册状态
		}
		MLog.d(TAG, "isRegist : " + SharedPreferencesUtil.getBoolean(context, "isRegist", false));
		super.onDestroy();
	}
	
	private void unCustomRegistReceiver(){
		// Acts only when isRegist is still set and the type-0 broadcast has marked
		// wlanIsDisConnected. It clears that flag first so the release happens once.
		if(SharedPreferencesUtil.getBoolean(context, "isRegist", false) && SharedPreferencesUtil.getBoolean(context, "wlanIsDisConnected", false)){
			SharedPreferencesUtil.putBoolean(context, "wlanIsDisConnected", false);
			//置空后onDestroy不会再次注销
			if(wlanStatusReceiver != null){
				unregisterReceiver(wlanStatusReceiver);
				wlanStatusReceiver = null;
			}
			if(receiver != null){
				unregisterReceiver(receiver);
				receiver = null;
			}
			if(conn != null){
				unbindService(conn);
				conn = null;
			}
			SharedPreferencesUtil.putBoolean(context, "isRegist", false);//为未注册状态，再次登录时openService重新注册
		}
	}
	
	/*-----------------------------内部助手类--------------------------------------*/
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		// The handler is created with the activity, so it runs on the main thread. Worker threads
		// use it to reach the views. Codes without a case fall through to super.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DO_LOGIN://正在登陆状态
				Bundle loginReturn = msg.getData();
				int re = loginReturn.getInt("re");
				// re 1 only moves on to case 3. The session itself is confirmed by the broadcast.
				// Values other than 1, 0 and -1 change nothing, and ok stays unclickable.
				if(re == 1){//登陆成功则设置状态
					handler.sendEmptyMessage(3);
				}else if(re == -1){
					// The request is dropped back to not-sent, so the next tap starts a first
					// login again.
					loginStates = 1;
					Toast.makeText(WlanLoginActivity.this, "wifi没有连接上", Toast.LENGTH_SHORT).show();
					ok.setClickable(true);
				}else if(re == 0){
					loginStates = 1;
					Toast.makeText(WlanLoginActivity.this, "没有连接到ChinaUnicom热点", Toast.LENGTH_SHORT).show();
					ok.setClickable(true);
				}
				break;
			case DO_LOGOUT:
				try {
					// Turns ok back on only when the remote call does not throw.
					service.doLogOff();//退出登录
					ok.setClickable(true);
					MLog.d(TAG,"logoff");
				} catch (RemoteException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
				break;
			case DO_RE_LOGIN:
				// The success panel and "connected" icon are shown before re is checked, so they
				// stay up even when re is 0 or -1.
				wlanLogin.setVisibility(View.GONE);
				wlanSucc.setVisibility(View.VISIBLE);
				updateUI(R.drawable.wlan_conn,"已连接");
				Bundle loginReturnRe = msg.getData();
				int reRe = loginReturnRe.getInt("re");
				if(reRe == 1){
					// Clears all six digit views to num_0 before the broadcast confirms the
					// session and case 5 starts the timer.
					hour1.setBackgroundResource(getResources().getIdentifier("num_0", "drawable",getPackageName()));
					hour2.setBackgroundResource(getResources().getIdentifier("num_0", "drawable",getPackageName()));
					second1.setBackgroundResource(getResources().getIdentifier("num_0", "drawable",getPackageName()));
					second2.setBackgroundResource(getResources().getIdentifier("num_0", "drawable",getPackageName()));
					minets1.setBackgroundResource(getResources().getIdentifier("num_0", "drawable",getPackageName()));
					miners2.setBackgroundResource(getResources().getIdentifier("num_0", "drawable",getPackageName()));
					loginStates = 0;
					ok.setClickable(true);
				}else if(reRe == -1){
					Toast.makeText(WlanLoginActivity.this, "wifi没有连接上", Toast.LENGTH_SHORT).show();
					ok.setClickable(true);
				}else if(reRe == 0){
					Toast.makeText(WlanLoginActivity.this, "没有连接到ChinaUnicom热点", Toast.LENGTH_SHORT).show();
					ok.setClickable(true);
				}
				break;
			case 3:
				// If the broadcast has already reported a session, this moves to 2. Otherwise it
				// stays 0 while waiting for the broadcast.
				if(isLogined){
					loginStates = 2;
				}else{
					loginStates = 0;
					MLog.d(TAG, "Connect Successful ... ");
					ok.setClickable(true);
				}
				break;
			case 4:
				isConnecting = true;
				ok.setClickable(true);
				break;
			case 5:
				loginStates = 2;
				ok.setClickable(true);
				wlanLogin.setVisibility(View.GONE);
				wlanSucc.setVisibility(View.VISIBLE);
				updateUI(R.drawable.wlan_conn,"已连接");
				// Starts the five-second image fetch. Its null result in notifyMessage marks the
				// session as lost.
				imgTimer();
				break;
			case 6:
				Message msg1 = handler.obtainMessage();
				msg1.what = 0;
				Bundle data = new Bundle();
				// arg1 is total seconds. For example, 3725 gives h 1 (digits 0,1), remainder 125,
				// minutes 2 (digits 0,2) and seconds 5 (digits 0,5). Each digit picks drawable
				// num_0 to num_9 by name.
				int sum = msg.arg1;
				int h = sum/3600;
				int h9 = h/10;//计算出计时器的十位数
				int h7 = h%10;//计算出计时器的各位数
				int totalSecond = sum%3600;
				int minets = totalSecond/60;
				int m9 = minets/10;
				int m7 = minets%10;
				int second = totalSecond%60;
				int s9 = second/10;
				int s7 = second%10;
				
				hour1.setBackgroundResource(getResources().getIdentifier("num_"+h9, "drawable",getPackageName()));
				hour2.setBackgroundResource(getResources().getIdentifier("num_"+h7, "drawable",getPackageName()));
				second1.setBackgroundResource(getResources().getIdentifier("num_"+m9, "drawable",getPackageName()));
				second2.setBackgroundResource(getResources().getIdentifier("num_"+m7, "drawable",getPackageName()));
				minets1.setBackgroundResource(getResources().getIdentifier("num_"+s9, "drawable",getPackageName()));
				miners2.setBackgroundResource(getResources().getIdentifier("num_"+s7, "drawable",getPackageName()));
				
				// previousH7 holds the minute units digit last written to wlanUseTime, so the
				// value is written about once per minute. Since m7 is at most 9, m7/9 is 1 only
				// when m7 is 9.
				int temp = SharedPreferencesUtil.getInt(context, "previousH7", 0);
				if(m7 > 0) wlanIsFirst = false;
				if(m7/9 == 1 && wlanIsNine) return;
				// Writes "hh : mm", for example "01 : 02", when the minute units digit rises above
				// the stored one, or whenever the stored one is 0. While it is 0, the write
				// repeats on every tick.
				if((temp < m7&&!wlanIsFirst) || (!wlanIsFirst&&temp == 0)){//广播
					SharedPreferencesUtil.putInt(context, "previousH7", m7);
					String useTime = ""+h9+h7+" : "+m9+m7;
					SharedPreferencesUtil.putString(context, "wlanUseTime", useTime);
					data.putString("useTime", useTime);
					msg1.setData(data);
					wlanIsNine = false;
					// At 9 the stored digit resets to 0, so the wrap to the next ten minutes
					// (digit 0) is written. wlanIsNine stops repeat writes during the rest of that
					// minute.
					if(m7 == 9) {//9
						wlanIsNine = true;
						SharedPreferencesUtil.putInt(context, "previousH7", 0);
					}
				}
				
				break;
			case 8:
				ok.setClickable(true);//连接超时
				break;
			case 9:
				ok.setClickable(true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * 广播接受者
	 *
	 */
	private class MyBroadcastReveiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread because the receiver is registered without a handler, so it
			// touches views directly.
			String action = intent.getAction();
			if(action.equals("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP")){//点击连接 打开wifi和连接联通热点
				MLog.d(TAG, "CONNECT_CHIANUNICOM_AP");
			}
			else if(action.equals("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED")){
				// Updated for every login-state broadcast, before type is checked.
				isLogined = intent.getBooleanExtra("isLogin", false);
				SharedPreferencesUtil.putBoolean(context, "wlanLoginStates", isLogined);
				int type = intent.getIntExtra("type", -1);
				int err = intent.getIntExtra("err", -1);
				String responseCode = intent.getStringExtra("response");
				if (type == 1){
					if (isLogined){
						MLog.writeFileToSD("登录成功！");
						DialogTools.dismissDialog(WlanLoginActivity.this);// 取消对话框  
						// The dialog is dismissed at once. The thread then sends message 5 to show
						// the success panel and starts the one-second timer.
						new Thread(){
							@Override
							public void run() {
								//登陆成功后发送信息
								handler.sendEmptyMessage(5);
								MLog.e("receiver", "333333"+loginStates);
								timing();
								if(SharedPreferencesUtil.getBoolean(WlanLoginActivity.this, "noticeIcon", true)){//做登陆成功提醒功能
									showNotifi();
								}
								super.run();
							}
						}.start();
					
					}else{
						// Response "71" returns to the login form as a first login. "73", "74" and
						// any other response set loginStates 3, so the next tap re-logs in.
						if (err == 0 && responseCode != null){//登录失败
							if (responseCode.equals("71")){
								MLog.writeFileToSD("用户名或者密码错误！");
								ok.setClickable(true);
								goToLoginOut();
								DialogTools.dismissDialog(WlanLoginActivity.this);
								Toast.makeText(WlanLoginActivity.this, "用户名或者密码错误！", Toast.LENGTH_SHORT).show();
								if(progressDialog != null)
			                        DialogTools.dismissDialog(WlanLoginActivity.this);
							}else if (responseCode.equals("73")){
								MLog.writeFileToSD("认证失败，请重新登录！");
								ok.setClickable(true);
								loginStates = 3;
								changeOkToReLogin();
								DialogTools.dismissDialog(WlanLoginActivity.this);
								Toast.makeText(WlanLoginActivity.this, "认证失败，请重新登录！", Toast.LENGTH_SHORT).show();
							}else if (responseCode.equals("74")){
								MLog.writeFileToSD("非法IP地址，请重新登录！");
								ok.setClickable(true);
								loginStates = 3;
								changeOkToReLogin();
								DialogTools.dismissDialog(WlanLoginActivity.this);
								Toast.makeText(WlanLoginActivity.this, "非法IP地址，请重新登录！", Toast.LENGTH_SHORT).show();
							}else{
								MLog.writeFileToSD("系统错误，请重新登录！");
								ok.setClickable(true);
								loginStates = 3;
								changeOkToReLogin();
								DialogTools.dismissDialog(WlanLoginActivity.this);
								Toast.makeText(WlanLoginActivity.this, "系统错误，请重新登录！", Toast.LENGTH_SHORT).show();
							}
						}
						
						// This chain runs separately from the response check above. With err 0, it
						// reaches the final else, which only turns ok back on.
						if (err == 1 || err == 4){
							MLog.writeFileToSD("链接服务器错误，请重新登录！");
							ok.setClickable(true);
							loginStates = 3;
							changeOkToReLogin();
							DialogTools.dismissDialog(WlanLoginActivity.this);
							Toast.makeText(WlanLoginActivity.this, "链接服务器错误，请重新登录！", Toast.LENGTH_SHORT).show();
						}else if (err == 2 || err == 3){
							MLog.writeFileToSD("已经登录！");
							new Thread(){
								@Override
								public void run() {
									// err 2 or 3 is handled as an existing session: it is set to 2
									// and the same success path runs as above.
									loginStates = 2;//直接登陆成功
									
									handler.sendEmptyMessage(5);
									timing();
									if(SharedPreferencesUtil.getBoolean(WlanLoginActivity.this, "noticeIcon", true)){//做登陆成功提醒功能
										showNotifi();
									}
									super.run();
								}
							}.start();			
						}else if (err == -1){
							MLog.writeFileToSD("未知错误！");
							ok.setClickable(true);
							DialogTools.dismissDialog(WlanLoginActivity.this);
							Toast.makeText(WlanLoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
							loginStates = 3;
							changeOkToReLogin();
						}else if (err == 5){//连接超时
							MLog.writeFileToSD("连接超时！");
							Toast.makeText(WlanLoginActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
							ok.setClickable(true);
							loginStates = 3;
							changeOkToReLogin();
							if(progressDialog != null)
		                        DialogTools.dismissDialog(WlanLoginActivity.this);
						}else{
							ok.setClickable(true);
						}
					}
				}else if (type == 0){//在联通热点下登出
					// A confirmed logout. The screen shows the form, and loginStates 0, 2 and 3
					// all become 3.
					if(!isLogined){ 
						MLog.writeFileToSD("登出成功！");
						if(isCheckLogin){
							goToLoginOut();//退出登录
							isCheckLogin = false;
						}
						// Read by unCustomRegistReceiver just below.
						SharedPreferencesUtil.putBoolean(context, "wlanIsDisConnected", true);
						ok.setClickable(true);
						DialogTools.dismissDialog(WlanLoginActivity.this);
						if(loginStates != 1)//切换用户或退出后goToLoginOut已置为未登录，新输入的账号走登录流程
							loginStates = 3;
						wlanLogin.setVisibility(View.VISIBLE);
						wlanSucc.setVisibility(View.GONE);
						// Releases receivers and binding only when isRegist is still set. After
						// dialog 12 it is not, so nothing is released here.
						unCustomRegistReceiver();
					}else{
						// The service still reports a session, so the logout failed. Errors -1 and
						// 5 set re-login state.
						if(err == -1){
							MLog.writeFileToSD("未知错误！");
							ok.setClickable(true);
							DialogTools.dismissDialog(WlanLoginActivity.this);
							Toast.makeText(WlanLoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
							loginStates = 3;
							changeOkToReLogin();
						}else if (err == 5){
							MLog.writeFileToSD("连接超时！");
							Toast.makeText(WlanLoginActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
							ok.setClickable(true);
							loginStates = 3;
							changeOkToReLogin();
							if(progressDialog != null)
		                        DialogTools.dismissDialog(WlanLoginActivity.this);
						}else{
							ok.setClickable(true);
						}
					}
				}
				MLog.d(TAG, "isLogin="+intent.getBooleanExtra("isLogin", false)
						+"\n"+intent.getIntExtra("err", -1));
			}
		}
	}
	/**
	 * 服务接口对象
	 *
	 */
	private class MyServiceConnection implements ServiceConnection{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// login() checks this field for null. onServiceDisconnected leaves it set.
			service = IWlanService.Stub.asInterface(binder);
			MLog.d(TAG, "service绑定成功！");
		}
		

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	}

	/**
	 * Returns true at the first scan result whose SSID isConfigurationConstants.isChinaUnicom
	 * accepts. A null or empty scan list gives false.
	 */
	private boolean hasWlanHot()
	{
		boolean hasHot = false;
		
		List<ScanResult> scan = wifiAdmin.getScanResult();
		if(scan != null)
		{
			for(int i = 0; i < scan.size(); i++)
			{
				MLog.d(TAG, scan.get(i).SSID);
				if(ConfigurationConstants.isChinaUnicom(scan.get(i).SSID)){
					hasHot = true;
					break;
				}
			}
		}else{
			return false;
		}
		return hasHot;
	}
	
	@Override
	public void notifyMessage(Bitmap result) {
		// A null bitmap from the periodic fetch is taken to mean the session is gone. A non-null
		// bitmap changes nothing.
		if(result == null)
		{
			
			SharedPreferencesUtil.putBoolean(context, "wlanLoginStates", false);//不为登陆状态
			// Dialog 11 is skipped after a user exit through dialog 12, which set
			// wlanIsDisConnectedTemp.
			if(!SharedPreferencesUtil.getBoolean(context, "wlanIsDisConnectedTemp", false)){
				SharedPreferencesUtil.putBoolean(context, "wlanIsDisConnectedTemp", false);
				createDialog(11, R.layout.wlan_simple_btn_dialog);
			}
			
			// Clearing isRegist lets the next ok tap run openService again.
			SharedPreferencesUtil.putBoolean(context, "isRegist", false);//为未注册状态
			updateUI(R.drawable.wlan_unconn, "已断开");
			
			// Message 1 has no case in handler, so it only reaches super.handleMessage.
			Message msg1 = handler.obtainMessage();
			msg1.what = 1;
			Bundle data = new Bundle();
			data.putString("loginStates", "未登录");
			msg1.setData(data);
			msg1.sendToTarget();
			
			if(imgTask != null)
			{
				// Both the task and its Timer are cancelled and nulled so that a later case 5
				// starts a fresh pair.
				imgTask.cancel();
				imgTask = null;
			}
			if(imgTimer != null)
			{
				imgTimer.cancel();
				imgTimer = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// UmengUtils.onPause and onResume are called as a pair, one in each lifecycle method.
		UmengUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
	
}
