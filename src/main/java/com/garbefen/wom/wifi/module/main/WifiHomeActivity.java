/*
 * Main dialer screen: a two-page ViewPager holding the call log and contacts, tab buttons, a
 * number field and call buttons. The call buttons either place a Wi-Fi call through a bound SIP
 * service or hand the number to the normal phone dialer. Each change to the number field is posted
 * on EventBus as a DialNumberEvent and swaps the bottom tab bar for the call bar. The SIP service
 * is bound in onCreate and on each onNewIntent, and unbound in onDestroy. The connection callback
 * stores the ISipService proxy in a field that callWiFi reads. mCurrentPage and mPhoneDialFlag are
 * shared by the page listener and the click handlers, and a billing-rule dialog appears when the
 * rule version passed in the launch intent changes.
 */
package com.garbefen.wom.wifi.module.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.calvetor.kyo.utils.ContactsUtils;
import com.calvetor.unicomcall.api.ISipService;
import com.calvetor.unicomcall.api.SipCallSession;
import com.garbefen.wom.wifi.bean.BillingRuleResBean;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.call.BlackList;
import com.garbefen.wom.wifi.common.event.ClearNumEvent;
import com.garbefen.wom.wifi.common.event.DialNumberEvent;
import com.garbefen.wom.wifi.common.event.MainActionBarEvent;
import com.garbefen.wom.wifi.common.event.SwitchDialLEvent;
import com.garbefen.wom.wifi.common.event.SwithEvent;
import com.garbefen.wom.wifi.module.calllog.CallLogFragment;
import com.garbefen.wom.wifi.module.calllog.comm.CallLogUtils;
import com.garbefen.wom.wifi.module.contact.fragment.ContactsFragment;
import com.garbefen.wom.wifi.module.main.adapter.TabPagerAdapter;
import com.garbefen.wom.wifi.utils.DeviceInfo;
import com.garbefen.wom.wifi.utils.LocalLog;
import com.garbefen.wom.wifi.utils.NumberUtil;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.view.button.CallButton;
import com.garbefen.wom.wifi.view.button.DialButton;
import com.garbefen.wom.wifi.view.button.TabButton;
import com.garbefen.wom.wifi.view.edittext.InEditText;
import com.garbefen.wom.wifi.view.scroll.FixedSpeedScroller;
import com.garbefen.wom.wifi.widget.dialog.BillingRuleDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

@ContentViewById(R.layout.activity_wifi_main)
public class WifiHomeActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewById(R.id.main_view_pager)
	private ViewPager mViewPager;

	/**
	 * These indices match the order in which initViewPager adds the fragments: call log at 0,
	 * contacts at 1.
	 */
	public static final int PAGE_DIAL = 0;
	public static final int PAGE_CONTACTS = 1;
	/**
	 * Only onPageSelected writes this. The click handlers compare against it so they do not
	 * re-select the page already shown.
	 */
	public int mCurrentPage = PAGE_DIAL;
	/**
	 * Flipped by phoneDialStauts. It chooses between the "down" and "up" dial-tab icons.
	 */
	public boolean mPhoneDialFlag = true;

	@ViewById(R.id.ui_action_bar)
	public UIActionBar mUIActionBar;

	@ViewById(R.id.tab_dial_btn)
	public TabButton mTabDialBtn;
	@ViewById(R.id.tab_contacts_btn)
	public TabButton mTabContactsBtn;
	@ViewById(R.id.call_dial_btn)
	private TabButton mCallDialBtn;

	@ViewById(R.id.main_dial_number_layout)
	private LinearLayout mDialNumberLayout;
	@ViewById(R.id.actionbar_add_contact_image_btn)
	public ImageButton mAddContactsIB;
	@ViewById(R.id.del_phone_number_image_btn)
	private ImageButton mDelPhoneNumberIB;

	@ViewById(R.id.wifi_call_image_btn)
	private CallButton mWifiCallIB;
	@ViewById(R.id.normall_call_image_btn)
	private CallButton mNormallCallIB;

	@ViewById(R.id.main_dial_number_text)
	private InEditText mDialNumberET;

	@ViewById(R.id.bottom_tab_layout)
	private LinearLayout mBottomTabLayout;

	@ViewById(R.id.bottom_call_layout)
	private LinearLayout mBottomCallLayout;
	@ViewById(R.id.main_tab_group_layout)
	private RelativeLayout mMainTabGroupLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		Uri data = intent.getData();
		// For a tel: URI, the number is prefilled.
		if (data != null && "tel".equalsIgnoreCase(data.getScheme())) {
			// The scheme-specific part is the text after "tel:", so "tel:123" puts "123" in the
			// field.
			mDialNumberET.setText(data.getSchemeSpecificPart());
		}
		// service stays null until onServiceConnected runs. A Wi-Fi call attempted before then
		// ends in callWiFi's catch block, which binds again.
		bindWifiService();
		setGestureFinish(false);

		billingRuleHint();
	}

	/**
	 * 初始化当前类的基本数据
	 */
	@Override
	public void initData() {
		super.initData();

		// Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller, so page
		// changes use that scroller. If the field is missing or cannot be set, the error is only
		// logged and the default scroller stays.
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext(), 500);
			mScroller.set(mViewPager, scroller);
		} catch (Exception e) {
			MLog.e(TAG, "Set viewpager scoller failed. e = " + e.toString());
		}

		initViewPager();
	}

	/**
	 * ViewPager的初始化
	 */
	private void initViewPager() {
		MLog.d(TAG, "initViewPager");
		ArrayList<Fragment> mFragmentsList = new ArrayList<Fragment>();

		CallLogFragment dialFragment = new CallLogFragment();
		ContactsFragment contactsFragment = new ContactsFragment();

		mFragmentsList.add(dialFragment);
		mFragmentsList.add(contactsFragment);

		mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
				mFragmentsList));
		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
		// The limit equals the fragment count, 2, so both pages stay alive while the user switches
		// between them.
		mViewPager.setOffscreenPageLimit(mFragmentsList.size());

		Intent intent = getIntent();
		// The launch intent decides which page is shown first.
		switchPage(intent);
	}

	private void switchPage(Intent intent) {
		// The default of 0 opens the dial page when the extra is absent.
		int pageTag = intent.getIntExtra("main_page_tag", 0);

		// 判断是否通过URI打开
		Uri data = intent.getData();
		if (data != null) {
			String hostStr = data.getHost();
			MLog.d(TAG, "Uri host:" + hostStr);

			// A URI host containing "contacts" forces page 1 and overrides the extra. For example,
			// host "contacts" gives pageTag 1.
			if (!StrUtil.isEmpty(hostStr) && hostStr.contains("contacts")) {
				pageTag = 1;
			}
		}

		// Only 1 lights the contacts tab button; every other value lights the dial tab.
		// setCurrentItem still receives the raw value.
		switch (pageTag) {
		case PAGE_CONTACTS:
			mTabContactsBtn.setSelected(true);
			break;
		default:
			mTabDialBtn.setSelected(true);
		}

		mViewPager.setCurrentItem(pageTag, false);
	}

	@Override
	public void addListener() {
		super.addListener();

		// Tab切换按钮
		mTabContactsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the contacts tab while that page is already showing does nothing.
				if (mCurrentPage != PAGE_CONTACTS) {
					mViewPager.setCurrentItem(PAGE_CONTACTS);
				}
			}
		});

		// 监听号码变化
		mDialNumberET
				.setOnTextChangeListener(new InEditText.MOnTextChangeListener() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// number is left unset when the field is empty, so subscribers can tell
						// that the field was cleared.
						DialNumberEvent event = new DialNumberEvent();
						if (!StrUtil.isEmpty(s.toString())) {
							event.number = s.toString();
						}
						EventBus.getDefault().post(event);
						switchCallLayout(s);
					}
				});

		mDialNumberET.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// When the dial state is toggled off, tapping the field switches it back on.
				if (!mPhoneDialFlag) {
					phoneDialStauts();
				}
			}
		});

		mAddContactsIB.setOnClickListener(this);

		mDelPhoneNumberIB.setOnClickListener(this);
		mWifiCallIB.setOnClickListener(this);
		mNormallCallIB.setOnClickListener(this);

		// 点击拨号按钮
		mCallDialBtn.setOnClickListener(mTabDialClickListener);
		// Both dial buttons share one listener, so they act the same and their icons stay in step.
		mTabDialBtn.setOnClickListener(mTabDialClickListener);

		mDelPhoneNumberIB.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 震动手机
				DeviceInfo.vibrate(mAppContext);
				mDialNumberET.clear();
				// Returning false leaves the long press unconsumed, so the click that follows on
				// release also reaches onClick's delete branch on the now-empty field.
				return false;
			}
		});
	}

	/**
	 * 切换拨打电话按钮
	 * 如果号码存在，则可以拨打电话。
	 */
	private void switchCallLayout(CharSequence s) {
		// Null or empty text shows the tab bar and hides the number and call bars. Any text does
		// the reverse.
		if (s == null || s.length() == 0) {
			mDialNumberLayout.setVisibility(View.GONE);
			mBottomCallLayout.setVisibility(View.GONE);
			mBottomTabLayout.setVisibility(View.VISIBLE);
		} else {
			mDialNumberLayout.setVisibility(View.VISIBLE);
			mBottomCallLayout.setVisibility(View.VISIBLE);
			mBottomTabLayout.setVisibility(View.GONE);

			// The Wi-Fi call button appears only for numbers that BlackList allows. The normal
			// call button stays visible.
			if (BlackList.isAllowWifi(s.toString())) {
				mWifiCallIB.setVisibility(View.VISIBLE);
			} else {
				mWifiCallIB.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * TAB button 选择状况
	 */
	private void setTabDialBtnImageSelected() {
		// A true mPhoneDialFlag picks the "down" pressed icon and false picks "up". The call
		// layout is then recomputed from the current text.
		int res = R.drawable.icon_main_tab_dial_up_pressed;
		if (mPhoneDialFlag) {
			res = R.drawable.icon_main_tab_dial_down_pressed;
		}

		// 设置图片
		mTabDialBtn.setImage(res);
		mCallDialBtn.setImage(res);

		switchCallLayout(mDialNumberET.getText());
	}

	/**
	 * TAB button 正常状况
	 */
	private void setTabDialBtnImageNormall() {
		int res = R.drawable.icon_main_tab_dial_up_nor;
		if (mPhoneDialFlag) {
			res = R.drawable.icon_main_tab_dial_down_nor;
		}

		// 设置图片
		mTabDialBtn.setImage(res);
		mCallDialBtn.setImage(res);

		// Passing null forces the empty branch, so the call bars hide even when a number is typed.
		switchCallLayout(null);
	}

	public void showGroupLayout() {
		mMainTabGroupLayout.setVisibility(View.VISIBLE);
	}

	public void hideGroupLayout() {
		mMainTabGroupLayout.setVisibility(View.GONE);
	}

	/**
	 * 切换电话的切换动画
	 */
	public void phoneDialStauts() {
		// Each call flips the flag, so two calls restore the original state. The icons and layout
		// are refreshed after the flip.
		EventBus.getDefault().post(new SwitchDialLEvent());
		mPhoneDialFlag = !mPhoneDialFlag;
		setTabDialBtnImageSelected();
	}

	/**
	 * Tab选择事件
	 */
	private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The action bar and both tab selections are cleared and two events are posted before
			// the chosen tab is selected again.
			mCurrentPage = index;

			mUIActionBar.removeAll();
			mTabDialBtn.setSelected(false);
			mTabContactsBtn.setSelected(false);

			EventBus.getDefault().post(new MainActionBarEvent());
			EventBus.getDefault().post(new SwithEvent());

			switch (index) {
			case PAGE_DIAL:
				mTabDialBtn.setSelected(true);
				setTabDialBtnImageSelected();
				break;
			case PAGE_CONTACTS:
				setTabDialBtnImageNormall();
				mTabContactsBtn.setSelected(true);
				mTabDialBtn.setToggle();
				CallLogUtils.lookAllMissCall(WifiHomeActivity.this);

			default:
				break;
			}
		}

	}

	/**
	 * 普通拨号按钮
	 */
	public View.OnClickListener mTabDialClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(new SwithEvent());
			// From the contacts page, a click only moves to the dial page, and onPageSelected sets
			// the icons. Only a click while already on the dial page toggles the dial state.
			// setToggle runs in both cases.
			if (mCurrentPage != PAGE_DIAL) {
				mViewPager.setCurrentItem(PAGE_DIAL);
			} else {
				phoneDialStauts();
			}
			mTabDialBtn.setToggle();
		}
	};

	/**
	 * 拨号键盘按键，将按键符号插入号码框
	 */
	public View.OnClickListener mDialClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast assumes every view using this listener is a DialButton.
			DialButton dialBtn = (DialButton) v;
			mDialNumberET.insert(dialBtn.getmSymbol());
		}
	};

	/******************* 点击事件 **********************/

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.actionbar_add_contact_image_btn:
			// The add-contact screen is prefilled with whatever is currently typed.
			IntentHelper.toAddContactActivity(this, getInputNumber());
			break;
		case R.id.wifi_call_image_btn:
			callWiFi();
			break;
		case R.id.normall_call_image_btn:
			// An empty name is passed because the keypad has no contact name.
			callNormall("", mDialNumberET.getText().toString());
			break;
		case R.id.del_phone_number_image_btn:
			 SwithEvent switchEvent = new SwithEvent();
			 EventBus.getDefault().post(switchEvent);

			mDialNumberET.deleteText();
			break;
		default:
			break;
		}

	}

	/******************* 电话拨号选项 **********************/
	// 拨打WiFi电话按钮。拨打wifi电话
	private void callWiFi() {
		String phoneNumber = mDialNumberET.getText().toString();

		// 号段判断
		if (!NumberUtil.isCallWifiNumber(mAppContext, phoneNumber)) {
			return;
		}

		// 自己呼自己时提示
		String num = UserInfoSharedPreferences.getPhoneNumber(this);
		// The match is on a substring, so a prefixed form of the user's own number is caught as
		// well, such as "+8612345" containing "12345".
		if (phoneNumber.contains(num)) {
			MyToast.show(mAppContext, R.string.call_self_hint);
			return;
		}
		
		// 是否WiFi环境
		if (!DeviceInfo.isConnected(this)) {
			MyToast.show(mAppContext, R.string.not_connect_hint);
			return;
		}
		if (DeviceInfo.getNetworkType(this) != 1) {
			MyToast.show(mAppContext, R.string.wifi_environment_call);
			return;
		}

		try {
			// 获取当前通话，如果通话，提示不支持多个呼叫。
			SipCallSession session = service.getCurrentCallInfo();
			// Only a null session or call state 6 lets the call go ahead. Any other state shows
			// the multiple-call toast.
			if (session == null || session.getCallState() == 6) {
				// 去除前面
				phoneNumber = ContactsUtils.removePhonePrefix(phoneNumber);
				service.makeCall(phoneNumber, 1);
				MLog.d(TAG, getString(R.string.call_out_, phoneNumber));

				// 发送消息清空所有的号码
				onEventMainThread(new ClearNumEvent());
			} else {
				MyToast.show(mAppContext, R.string.not_support_mul_sip);
			}
		} catch (Exception e) {
			bindWifiService();

			e.printStackTrace();
			MLog.e(TAG, "makeCall error", e, this);
			MyToast.show(this, R.string.call_fail);
		}
	}

	// 拨打普通手机卡拨打号码
	private void callNormall(String name, String phoneNumber) {
		// On dual-SIM devices a SIM chooser is opened; otherwise the number goes straight to the
		// normal call.
		boolean dualSim = mAppContext.isDualSim();
		if (dualSim) {
			IntentHelper.toCallSelectNormall(this, name, phoneNumber);
		} else {
			IntentHelper.callNormall(this, phoneNumber);
		}
	}

	/******************* End 电话拨号选项 **********************/

	public String getInputNumber() {
		return mDialNumberET.getText().toString();
	}

	/******************* WiFi call **********************/
	private ServiceConnection connection = new ServiceConnection() {

		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// Stop and start each have their own try block, so a failed stop does not prevent the
			// start.
			service = ISipService.Stub.asInterface(arg1);

			try {
				service.sipStop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			try {
				service.sipStart();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			MLog.d(TAG, "appContext wifi service connect");
			LocalLog.writeWifiLogToSD(mAppContext, "appContext wifi service connect");
		}

		public void onServiceDisconnected(ComponentName arg0) {
			// Once disconnected, the next Wi-Fi call attempt fails into callWiFi's catch block,
			// which binds again.
			service = null;
			MLog.d(TAG, "appContext wifi service not connect");
			LocalLog.writeWifiLogToSD(mAppContext, "appContext wifi service not connect");
		}
	};

	private ISipService service;

	/******************* 系统方法 **********************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MLog.d(TAG, "onDestroy");
		try {
			// The unbind must use the same application context the bind used. Exceptions, for
			// example when no binding exists, are ignored.
			getApplicationContext().unbindService(connection);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MLog.d(TAG, "onNewIntent()");

		// A reused instance binds again and chooses its page from the new intent, the same as a
		// first launch.
		bindWifiService();
		switchPage(intent);
	}

	/**
	 * 绑定WiFi拨号服务
	 */
	private void bindWifiService() {
		WomApplication.getInstance().startWifiService();

		Intent i = new Intent("com.calvetor.unicomcall.service.SipService");
		// Setting the package limits the bind to this app's own SIP service.
		i.setPackage(getPackageName());
		boolean result = getApplicationContext().bindService(i, connection,
				Context.BIND_AUTO_CREATE);
		MLog.d(TAG, "绑定WIFI电话服务 result:" + result);
	}

	/**
	 * 清空号码
	 * 
	 * @param event
	 */
	public void onEventMainThread(ClearNumEvent event) {
		mDialNumberET.clear();
	}

	public void isFinishPage() {
		finish();
	}

	/**
	 * 计费规则提示
	 */
	private void billingRuleHint() {
		String data = getIntent().getStringExtra("data");
		BillingRuleResBean bean = new BillingRuleResBean(data);
		String phoneNumber = UserInfoSharedPreferences
				.getPhoneNumber(WifiHomeActivity.this);
		// The key is per phone number, so phone "12345" gives "12345Rule_Fver", and each account
		// tracks its own rule version.
		String key = phoneNumber + "Rule_Fver";
		int oldFver = SharedPreferencesUtil.getInt(WifiHomeActivity.this, key, 0);

		if (bean.isSuccess()) {
			// 设置标签
			mAppSharedPre.set("Rule_Tips", bean.getTips());

			// The new version is saved before the dialog is shown, so each version appears once
			// per number. With nothing stored, the default is 0, so a response with version 0
			// never shows the dialog.
			if (oldFver != bean.getFver()) {
				SharedPreferencesUtil.putInt(WifiHomeActivity.this, key,
						bean.getFver());
				BillingRuleDialog dialog = new BillingRuleDialog(
						WifiHomeActivity.this);
				dialog.setContentText(bean.getRule());
				dialog.show();
			}

		}
	}
}
