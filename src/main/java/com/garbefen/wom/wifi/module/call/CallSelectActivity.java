/*
 * Shows a bottom dialog that lets the user call one number either over Wi‑Fi through the SIP
 * service or as a normal card call. onCreate starts the SIP service and binds to it, and the
 * connection callback fills the service field later, not during onCreate. initData reads the
 * number, display name and call type from the launching intent, looks up a contact name when none
 * is given, and shows either the card-only layout or the Wi‑Fi plus card layout. onClick runs the
 * chosen call path and then finishes the dialog, unless a Wi‑Fi check returns early.
 */
package com.garbefen.wom.wifi.module.call;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.calvetor.kyo.utils.ContactsUtils;
import com.calvetor.unicomcall.api.ISipService;
import com.calvetor.unicomcall.api.SipCallSession;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.call.BlackList;
import com.garbefen.wom.wifi.common.event.ClearNumEvent;
import com.garbefen.wom.wifi.module.calllog.comm.CallLogUtils;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactBinding;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.utils.DeviceInfo;
import com.garbefen.wom.wifi.utils.LocalLog;
import com.garbefen.wom.wifi.utils.NumberUtil;
import com.garbefen.wom.wifi.utils.StrUtil;

import de.greenrobot.event.EventBus;

/**
 * 拨打电话的选择卡
 *
 */
@ContentViewById(R.layout.activity_wifi_call_select)
public class CallSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Default type when the intent has no select_call_type. It shows the Wi‑Fi button if the
	 * number is allowed, plus the plain card layout.
	 */
	public static final int TYPE_WIFI = 0;//wifi

	/**
	 * Shows only the background card layout together with the divider line.
	 */
	public static final int TYPE_NORMALL = 1;//卡

	@ViewById(R.id.call_out_phone_number_text)
	private TextView mCallOutPhoneNumberTV;

	@ViewById(R.id.call_wifi_btn)
	private Button mCallWifiBtn;

	@ViewById(R.id.call_card_layout)
	private LinearLayout mCallCardLL;

	@ViewById(R.id.call_card_one)
	private Button mCallCardOneBtn;

	@ViewById(R.id.call_card_two)
	private Button mCallCardTwoBtn;

	@ViewById(R.id.call_card_bg_layout)
	private LinearLayout mCallCardBgLL;

	@ViewById(R.id.call_card_bg_one)
	private Button mCallCardBgOneBtn;

	@ViewById(R.id.call_card_bg_two)
	private Button mCallCardBgTwoBtn;

	@ViewById(R.id.call_cancel)
	private Button mCallCancelBtn;

	@ViewById(R.id.blank_space_view)
	private View mBlankSpaceView;

	@ViewById(R.id.cut_off_rule)
	private View mCutOffRule;

	/**
	 * Holds the number after its prefix is removed. Every click path dials or logs this value.
	 */
	private String mPhoneNumber;


	// SIP服务对象,呼出时坚持服务状态
	private ISipService service;

	//定义服务连接对象
	private ServiceConnection connection = new ServiceConnection() {
		// Converts the binder into the SIP interface that the Wi‑Fi branch of onClick calls, and
		// logs the event both to logcat and to the SD log.
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ISipService.Stub.asInterface(binder);
			MLog.d(TAG, "appContext wifi service connect");
			LocalLog.writeWifiLogToSD(mAppContext, "appContext wifi service connect");
		}

		public void onServiceDisconnected(ComponentName name) {
			// Until the service rebinds, a Wi‑Fi click calls a method on null, which ends in the
			// catch block with the call-failed toast.
			service = null;
			MLog.d(TAG, "appContext wifi service not connect");
			LocalLog.writeWifiLogToSD(mAppContext, "appContext wifi service not connect");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//设置整个对话框适配屏幕
		// Starting the service keeps it running apart from this dialog's binding. The service also
		// receives this activity's component under the extra outgoing_activity.
		Intent serviceIntent = new Intent("com.calvetor.unicomcall.service.SipService");
		serviceIntent.setPackage(getPackageName());
		serviceIntent.putExtra("outgoing_activity", new ComponentName(CallSelectActivity.this, CallSelectActivity.class));
		startService(serviceIntent);
		Intent intent = new Intent("com.calvetor.unicomcall.service.SipService");
		intent.setPackage(getPackageName());
		// Binds through the application context, so onDestroy must unbind through that same
		// context.
		getApplicationContext().bindService(intent, connection, Service.BIND_AUTO_CREATE);
		// Slide animation for opening. finish() uses the same pair when the dialog closes.
		overridePendingTransition(com.umeng.share.R.anim.push_up_in, com.umeng.share.R.anim.push_down_out);
	}


	@Override
	public void initData() {
		Intent intent = getIntent();
		//根据此来判断是普通电话单卡还是VOWifi电话
		int type = intent.getIntExtra("select_call_type", TYPE_WIFI);
		String dis = intent.getStringExtra("select_call_display_name");
		mPhoneNumber = intent.getStringExtra("select_call_phone_number");
		// The prefix is removed before the contact lookup and the Wi‑Fi allow check, so both see
		// the bare number.
		mPhoneNumber = ContactsUtils.removePhonePrefix(mPhoneNumber);
		// Name fallback: start with the number, and replace it only when a contact is bound and
		// its displayName is not empty. An unknown number therefore shows the number itself.
		if (StrUtil.isEmpty(dis)) {
			dis = mPhoneNumber;
			ContactBinding contactBinding = ContactsQuery.bindContactByNumber(mAppContext, mPhoneNumber);
			if (contactBinding != null) {
				if (!StrUtil.isEmpty(contactBinding.displayName)) {
					dis = contactBinding.displayName;
				}
			}
		}
		mCallOutPhoneNumberTV.setText(getString(R.string.call_out_, dis));
		// TYPE_NORMALL shows only the background card buttons. Any other type, including the
		// default, shows the Wi‑Fi button (if BlackList allows it) and the plain card buttons.
		if (type == TYPE_NORMALL) {
			mCutOffRule.setVisibility(View.VISIBLE);
			mCallCardBgLL.setVisibility(View.VISIBLE);
		} else {
			if (BlackList.isAllowWifi(mPhoneNumber)) {
				mCallWifiBtn.setVisibility(View.VISIBLE);
			} else {
				mCallWifiBtn.setVisibility(View.GONE);
			}
			mCutOffRule.setVisibility(View.GONE);
			mCallCardLL.setVisibility(View.VISIBLE);
		}
		//运营商名称不为空时显示在卡按钮上
		String operator = mTelephonyInfo.getOperator();
		// Only the first-card buttons get the operator name. The second-card buttons keep their
		// layout text.
		if (!StrUtil.isEmpty(operator)) {
			mCallCardOneBtn.setText(mTelephonyInfo.getOperator());
			mCallCardBgOneBtn.setText(mTelephonyInfo.getOperator());
		}
	}

	@Override
	public void addListener() {
		super.addListener();
		// The blank area has no action in onClick, so tapping it falls through to finish() and
		// closes the dialog.
		mBlankSpaceView.setOnClickListener(this);
		mCallWifiBtn.setOnClickListener(this);
		mCallCardOneBtn.setOnClickListener(this);
		mCallCardTwoBtn.setOnClickListener(this);
		mCallCardBgOneBtn.setOnClickListener(this);
		mCallCardBgTwoBtn.setOnClickListener(this);
		mCallCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
			case R.id.blank_space_view://空白部分
				break;
			case R.id.call_wifi_btn://wifi 电话
				// When this returns false, no Wi‑Fi call is attempted. The click only marks missed
				// calls as viewed and then finishes.
				boolean isBlack = NumberUtil.isCallWifiNumber(mAppContext, mPhoneNumber);
				if (isBlack) {
					//判断是否符合打WIFI电话 拨打自己电话 sip未连接 网络类型
					String uid = UserInfoSharedPreferences.getPhoneNumber(this);
					// This is a substring match, so a dialed number that contains the user's
					// stored number, for example with a country prefix, counts as calling oneself.
					if (mPhoneNumber.contains(uid)) {
						MyToast.show(mAppContext, R.string.call_self_hint);
						return;
					} else if (!DeviceInfo.isConnected(this)) {
						MyToast.show(mAppContext, R.string.not_connect_hint);
						return;
					}
					// The type is compared with 1, so a connected mobile network still ends in the
					// Wi‑Fi-only toast.
					int wifiType = DeviceInfo.getNetworkType(this);
					// 1 为 WiFi 网络
					if (wifiType != 1) {
						MyToast.show(mAppContext, R.string.wifi_environment_call);
						return;
					}
					try {
						SipCallSession currentCallInfo = service.getCurrentCallInfo();
						// Allows only one SIP call at a time: an existing session in any state
						// other than 6 blocks a new call.
						if (currentCallInfo != null && currentCallInfo.getCallState() != 6) {
							MyToast.show(mAppContext, R.string.not_support_mul_sip);
							return;
						}
						// Removes the prefix a second time before handing the number to the SIP
						// service.
						String phoneNumber = ContactsUtils.removePhonePrefix(mPhoneNumber);
						service.makeCall(phoneNumber, 1);
						MLog.d(TAG, getString(R.string.call_out_, phoneNumber));
						// Tells the dialer screen to clear its input once the call request has
						// been sent.
						EventBus.getDefault().post(new ClearNumEvent()); // 更新拨号盘
					} catch (Exception e) {
						e.printStackTrace();
						MLog.e(TAG, "makeCall error", e, this);
						MyToast.show(this, R.string.call_fail);
					}
				}
				// 修改未接电话查看标志
				CallLogUtils.lookMissCall(mAppContext, mPhoneNumber);
				break;
			case R.id.call_card_one://卡 所选
			case R.id.call_card_bg_one://卡 所选
				// Card one places a normal phone call through IntentHelper, whichever of its two
				// layouts was shown.
				IntentHelper.callNormall(this, mPhoneNumber);
				// 修改未接电话查看标志
				CallLogUtils.lookMissCall(mAppContext, mPhoneNumber);
				break;
			case R.id.call_card_two://卡 所选
			case R.id.call_card_bg_two://卡 所选
				// Second-card buttons only show a toast, then the dialog closes.
				MyToast.show(mAppContext, R.string.function_still_developing);
				break;

		}
		// Reached by every case that does not return, including the cancel button, which has no
		// case of its own.
		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions are swallowed, for example when unbindService rejects a connection that
			// was never bound.
			getApplicationContext().unbindService(connection);
		} catch (Exception e) {

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide animation to each close path, including the one through onClick.
		overridePendingTransition(com.umeng.share.R.anim.push_up_in, com.umeng.share.R.anim.push_down_out);
	}


}
