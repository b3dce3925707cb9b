/*
 * Runs a manual network speed test screen. On start it binds a service and sends it broadcasts,
 * one per second, until the service replies that it is ready. A tap on the gauge checks the SD
 * card and the carrier and network, then broadcasts a start request. Progress comes back as
 * ACTION_MANUA_CLIENT broadcasts whose integer state drives the display and fills one TestInfo,
 * which is saved to the database when the final state arrives. The isTestting flag is shared by
 * the gauge, the Back key and the action bar, and it blocks restarting or leaving while a test
 * runs. The Handler supplies both the start timeout and the readiness polling.
 */
package com.brinetor.mobile.ep;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.ep.bean.TestInfo;
import com.brinetor.mobile.ep.config.Singleton;
import com.brinetor.mobile.ep.db.TestDBHelper;
import com.brinetor.mobile.ep.ui.MyVerticalScrollor;
import com.brinetor.mobile.ep.ui.SpeedSurfaceView;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.util.MobileUtil;
import com.lorvotec.service.business.BDAPService;

import java.text.DecimalFormat;

@ContentViewById(R.layout.activity_unify_test_speed)
public class UnifyMobileEpActivity extends BaseActivity {

	private static final String TAG = UnifyMobileEpActivity.class
			.getSimpleName();
	@ViewById(R.id.speed_surfaceview)
	SpeedSurfaceView mSurfaceView;
	@ViewById(R.id.flow_packet_go)
	Button flaunt;
	@ViewById(R.id.diagnostic_down_text)
	TextView downText;

	@ViewById(R.id.download_text)
	TextView downLoadText;
	@ViewById(R.id.ping_text)
	TextView pingText;
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;

	@ViewById(R.id.test_result_layer)
	LinearLayout testResultLayer;

	@ViewById(R.id.myVerticalScrollor)
	private MyVerticalScrollor mMyVerticalScrollor;

	private Context mContext;
	private DecimalFormat df = new DecimalFormat("#0.00");
	/**
	 * Set true when a test starts, and cleared either by the start timeout (message 0) or by state
	 * 2, after the record is saved.
	 */
	private boolean isTestting = false;
	RuntimeExceptionDao<TestInfo, Integer> mTestDao;
	TestInfo mTestInfo;
	AlertDialog dialog;
	/**
	 * Counts the readiness polls sent by message 1. State 302 sets it to 10, past the retry limit,
	 * so that polling stops.
	 */
	int delayCount = 0;
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the 3-second start timeout posted by the gauge click. It fires only if
			// state 1 has not removed it first.
			if (msg.what == 0) {
				MyToast.show(UnifyMobileEpActivity.this, "服务器正忙，请稍后再试...",
						Toast.LENGTH_SHORT);
				isTestting = false;
				setPromptText("测速");
			} else if (msg.what == 1) {
				// Poll the service until it answers (state 302) or retries run out
				Intent mIntent = new Intent(ACTION_MANUA_SERVICE);
				mIntent.putExtra("type", 2);
				sendBroadcast(mIntent);
				delayCount++;
				// The first poll runs 1 s after init. delayCount becomes 1 to 4 on the first four
				// polls and each one reschedules, so at most five type-2 broadcasts go out, about
				// a second apart, before the busy toast.
				if (delayCount < 5) {
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					LoadingDialog.dismissDialog(UnifyMobileEpActivity.this);
					MyToast.show(UnifyMobileEpActivity.this, "服务器正忙，请稍后再试...",
							Toast.LENGTH_SHORT);
				}
			}
		}
	};
	public static final String ACTION_MANUA_CLIENT = "com.lorvotec.action.client.manuaTest";
	public static final String ACTION_MANUA_SERVICE = "com.lorvotec.action.service.manuaTest";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		DBUtil.saveClickLog("networkcheck_07_00");
		init();
		setGestureFinish(false);
	}

	private void init() {
		BDAPService.bindService(this);
		LoadingDialog.showDialog(this);
		addListener02();
		// The receiver is registered before polling starts, so the service's state 302 reply can
		// be caught.
		IntentFilter mIntentFilter = new IntentFilter(ACTION_MANUA_CLIENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, mIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, mIntentFilter);
		}
		mTestDao = TestDBHelper.getHelper(this)
				.getRuntimeExceptionDao(TestInfo.class);
		// Starts the readiness polling that the Handler's message 1 carries on.
		mHandler.sendEmptyMessageDelayed(1, 1000);

	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setTitle("网络诊断");	
		mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shared Singleton results are cleared and the screen closed only when no test is
				// running. During a test the tap is ignored.
				if (!isTestting) {
					Singleton.getInstance().setStarLevel(-1);
					Singleton.getInstance().setFtpUpAvg(0);
					Singleton.getInstance().setFtpDownAvg(0);
					Singleton.getInstance().setPingdelay(0);
					finish();
				}
			}
		});
		mUIActionBar.addRightAction(new UIActionBar.Action() {

			@Override
			public void performAction(View view) {
				UmengUtils.reportEvent(UnifyMobileEpActivity.this,
						"networktestspeed_06_02");
				if (!isTestting) {
					Intent intent = new Intent(UnifyMobileEpActivity.this,
							UnifyNewResultActivity.class);
					startActivity(intent);
				}

			}

			@Override
			public int getDrawable() {
				return R.drawable.speed_result_img;
			}
		});
		// Returning true consumes every touch, so touches never reach the views beneath the result
		// layer.
		testResultLayer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		downLoadText.setText("— —");
		pingText.setText("— —");
		mMyVerticalScrollor = (MyVerticalScrollor) this
				.findViewById(R.id.myVerticalScrollor);
	}

	/**
	 * Returns true if the network operator equals the first code or starts with the second, or if
	 * the subscriber ID starts with either code. A null value is skipped.
	 */
	private boolean isChinaUnicom() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getNetworkOperator();
		if (operator != null) {
			if (operator.equals("46001") || operator.startsWith("46006")) {
				return true;
			}
		}
		operator = telManager.getSubscriberId();
		if (operator != null) {
			if (operator.startsWith("46001") || operator.startsWith("46006")) {
				return true;
			}
		}
		return false;
	}

	private boolean is2GNetWork() {
		TelephonyManager telManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telManager.getNetworkType();
		// Compares the raw network type with 1.
		if (type == 1) {
			return true;
		}
		return false;
	}

	private boolean checkChinaUnicom() {
		// All three conditions must hold for testEnable to allow a test.
		return isChinaUnicom() && !is2GNetWork() && isMobileNetWork();
	}

	private boolean isMobileNetWork() {
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	private void addListener02() {

		mSurfaceView
				.setButtonOnClickListener(new SpeedSurfaceView.ButtonOnClickListener() {

					@Override
					public void onClick() {

						UmengUtils.reportEvent(UnifyMobileEpActivity.this,
								"networktestspeed_06_01");
						//检测
						DBUtil.saveClickLog("32");
						// Only one test runs at a time. The display is reset and the flag set
						// before the 3-second timeout is armed and the type 0 start request is
						// broadcast.
						if (!isTestting && testEnable()) {
							resetVales();
							isTestting = true;
							mHandler.sendEmptyMessageDelayed(0, 3000);
							Intent mIntent = new Intent(
									UnifyMobileEpActivity.ACTION_MANUA_SERVICE);
							mIntent.putExtra("type", 0);
							sendBroadcast(mIntent);
							setPromptText(getResources().getString(
									R.string.ready_test));
						}

					}
				});

		flaunt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * The SD card is checked before the network, and a toast names the first check that fails.
	 */
	private boolean testEnable() {
		if (!isSdcardEnable()) {
			MyToast.show(this, "SDcard未加载!", Toast.LENGTH_SHORT);
		} else {
			if (!checkChinaUnicom()) {
				MyToast.show(this, "请切换到联通３Ｇ网络下再进行测速",
						Toast.LENGTH_SHORT);
			} else {
				return true;
			}
		}
		return false;
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_MANUA_CLIENT.equals(intent.getAction())) {
				// A missing state defaults to 0, which matches no case and is ignored.
				int mState = intent.getIntExtra("state", 0);
				System.out.println("mVALue:" + mState);
				switch (mState) {
				// Cancels the start timeout and creates the TestInfo that states 2, 102, 201 and
				// 202 then fill, so those states rely on state 1 arriving first.
				case 1:
					mHandler.removeMessages(0);
					mTestInfo = new TestInfo();
					mTestInfo.recordId = intent.getIntExtra("recordId", 0);
					mTestInfo.netState = intent.getStringExtra("netState");
					mTestInfo.testTime = intent.getLongExtra("time", 0);
					mTestInfo.isWifi = intent.getIntExtra("isWifi", 0);
					break;
				case 2:
					double lat = intent.getDoubleExtra("lat", 0);
					// Negative coordinates are stored as 0. This state saves the record and is the
					// only place a test ends normally.
					lat = lat < 0 ? 0 : lat;
					double lng = intent.getDoubleExtra("lng", 0);
					lng = lng < 0 ? 0 : lng;
					mTestInfo.lat = lat;
					mTestInfo.lng = lng;
					mTestDao.create(mTestInfo);
					isTestting = false;
					setPromptText("测速");
					break;
				case 100:
					setPromptText(getResources().getString(R.string.is_pinging));
					break;
				case 101:
					int mValue = intent.getIntExtra("value", 0);
					System.out.println("mVALue:" + mValue);
					pingText.setText(mValue > 0 ? String.valueOf(mValue)
							: "— —");
					break;
				case 102:
					// Negative delays become 0. Packet loss defaults to 100 when missing and a
					// negative value also becomes 100.
					mTestInfo.avgDelay = (int) intent.getFloatExtra("avg", 0);
					mTestInfo.avgDelay = mTestInfo.avgDelay < 0 ? 0
							: mTestInfo.avgDelay;

					mTestInfo.maxDelay = (int) intent.getFloatExtra("max", 0);
					mTestInfo.maxDelay = mTestInfo.maxDelay < 0 ? 0
							: mTestInfo.maxDelay;

					mTestInfo.minDelay = (int) intent.getFloatExtra("min", 0);
					mTestInfo.minDelay = mTestInfo.minDelay < 0 ? 0
							: mTestInfo.minDelay;
					mTestInfo.lost = intent.getFloatExtra("lost", 100);
					mTestInfo.lost = mTestInfo.lost < 0 ? 100 : mTestInfo.lost;
					pingText.setText(mTestInfo.avgDelay > 0 ? String
							.valueOf(mTestInfo.avgDelay) : "— —");
					break;
				case 200:
					setPromptText(getResources().getString(R.string.is_ftp_down));
					break;
				case 201:
					long mLength = intent.getLongExtra("value", 0);
					if (mLength < 0) {
						downLoadText.setText("— —");
						mLength = 0;
					} else
						setDownloadText(mLength, false);
					// Each sample is appended with a trailing comma, so samples 512 then 1300 add
					// "512,1300,". A negative sample is shown as dashes and stored as 0.
					mTestInfo.downloadValues += mLength + ",";
					break;
				case 202:
					mTestInfo.maxDownload = intent.getLongExtra("max", 0);
					mTestInfo.maxDownload = mTestInfo.maxDownload < 0 ? 0
							: mTestInfo.maxDownload;
					mTestInfo.minDownload = intent.getLongExtra("min", 0);
					mTestInfo.minDownload = mTestInfo.minDownload < 0 ? 0
							: mTestInfo.minDownload;
					mTestInfo.avgDownload = intent.getLongExtra("avg", 0);
					mTestInfo.avgDownload = mTestInfo.avgDownload < 0 ? 0
							: mTestInfo.avgDownload;
					// isEnd is true, so the gauge drops back to 0 while the text keeps the
					// average.
					setDownloadText(mTestInfo.avgDownload, true);
					break;
				case 302:
					// Pushing the counter past the limit of 5 and removing any pending message 1
					// together end the polling loop.
					delayCount = 10;
					mHandler.removeMessages(1);
					LoadingDialog.dismissDialog(UnifyMobileEpActivity.this);
					break;
				}
			}
		}
	};

	public boolean isTesting() {
		return isTestting;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * Values of 1024 or more are divided by 1024 and labelled Mbps, and smaller ones are labelled
	 * Kbps: 1536 shows "1.50" Mbps, 800 shows "800.00" Kbps. The gauge gets the raw value unless
	 * isEnd is set.
	 */
	public void setDownloadText(long length, boolean isEnd) {
		String loadStr = null;
		if (length >= 1024) {
			loadStr = df.format(length / 1024.0);
			downText.setText("Mbps");

		} else {
			loadStr = df.format(length);
			downText.setText("Kbps");
		}
		downLoadText.setText(loadStr);
		mSurfaceView.setValue(isEnd ? 0 : length);
	}

	private void resetVales() {
		downLoadText.setText("— —");
		pingText.setText("— —");
		downText.setText("Mbps");
		mSurfaceView.setValue(0);
	}

	private void setPromptText(String msgStr) {
		if (mSurfaceView != null)
			mSurfaceView.setText(msgStr);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Returning false skips both finish() and the super call, so Back does nothing while a
			// test runs.
			if (isTestting) {
				return false;
			}
			Singleton.getInstance().setStarLevel(-1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isSdcardEnable() {
		return MobileUtil.isSdcardEnable();
	}
}
