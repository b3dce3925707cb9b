/*
 * Shows one gift's detail page for a points exchange and lets the user set an exchange reminder or
 * redeem the gift. The static startExchangeGiftActivity fetches gift info over HTTP, keeps the
 * request bean in the static savebean, and launches the activity with the parsed result as the
 * "data" extra. initData fills the views from that result, starts a once-per-second countdown
 * through the handler that keeps the exchange button disabled until it ends, and reads the
 * alarm-clock database to set the reminder checkbox. Toggling the checkbox saves or clears the
 * database row and sets or cancels an AlarmManager broadcast, both keyed by savebean. The exchange
 * button posts a request and, on success, shows a share dialog.
 */
package com.brinetor.mobile.points;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.points.adapter.ImagePagerAdapter;
import com.brinetor.mobile.points.database.AlarmClockDataBaseHelper;
import com.brinetor.mobile.utils.AlarmToast;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.broadcast.ExchangeGiftReceiver;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.http.HttpTools.ResponseListener;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.points.comm.ExchangeGiftReqBean;
import com.brinetor.mobile.wom.points.comm.ExchangeGiftResBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareEditDialog.WayCallBackListener;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * The click attribute on the exchange button's ViewById names exchangeGift as its handler.
 */
@ContentViewById(R.layout.activity_exchange_gift)
public class ExchangeGiftActivity extends BaseActivity {

	protected static final String TAG = ExchangeGiftActivity.class
			.getSimpleName();
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	@ViewById(R.id.img_pager)
	ViewPager imgPager;
	@ViewById(R.id.page_dot_layer)
	LinearLayout pageDotLayer;
	@ViewById(R.id.img_layer)
	RelativeLayout imgLayer;
	@ViewById(R.id.alarmclock_isremid)
	CheckBox alarmclockImg;
	@ViewById(R.id.gift_name_tv)
	TextView giftNameTv;
	@ViewById(R.id.gift_count_tv)
	TextView giftCountTv;
	@ViewById(R.id.obt_way_text)
	TextView obtWayTv;
	@ViewById(R.id.gift_points_tv)
	TextView giftPointsTv;
	@ViewById(R.id.gift_descr_tv)
	TextView giftDescrTv;

	@ViewById(click = "exchangeGift", value = R.id.exchange_btn)
	Button exchangeButton;

	@ViewById(R.id.countdown_ll)
	LinearLayout countDownLL;
	@ViewById(R.id.remainder_time_tv)
	TextView remainderTimeTv;
	@ViewById(R.id.time_tips_tv)
	TextView timeTipTv;
	
	UserInfoSharedPreferences user;
	

	GiftInfoResBean giftInfo;
	/**
	 * Static, so it is shared between the static starter, which assigns it in its success
	 * callback, and this instance, whose reminder code reads its exchangeId and its id, the
	 * PendingIntent request code.
	 */
	static GiftInfoReqBean savebean;

	/**
	 * Index of the highlighted page dot; it starts at 0 and is changed only by setPageDotImage,
	 * and only for an in-range position.
	 */
	private int currentPage = 0;
	/**
	 * Message 1 drives the countdown: refreshTime posts another message 1 one second later while
	 * time remains, so the chain stops by itself once the countdown ends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshTime();

				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toJump();
			}
		});
		mUIActionBar.setTitle("礼品详情");
		initAdPagerParams();
		setGestureFinish(false);
	}

	/**
	 * 初始化广告栏参数
	 * 
	 */
	private void initAdPagerParams() {
		DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(this);
		LayoutParams params = imgLayer.getLayoutParams();
		// Keeps the image area at a 5:8 ratio to the screen width; for a 1080 px wide screen the
		// height is 1080 * 5 / 8 = 675 px.
		params.height = dm.widthPixels * 5 / 8;
		imgLayer.setLayoutParams(params);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();

		intent.getStringExtra("exchangeid");
		// True when the caller asked for it through startExchangeGiftActivity; toJump then opens
		// MainActivity before finishing.
		mIsAlarmIn = intent.getBooleanExtra("IsAlarmIn", false);
		alarmToast = new AlarmToast(this);

		giftInfo = (GiftInfoResBean) getIntent().getSerializableExtra("data");
		if (null != giftInfo) {
			giftNameTv.setText(giftInfo.name);
			// A remainderCount of -1 hides the stock line instead of showing a number.
			if (giftInfo.remainderCount != -1) {
				giftCountTv.setText("剩余：" + giftInfo.remainderCount);
			} else {
				giftCountTv.setText("");
			}
			giftPointsTv.setText(giftInfo.exchangePoints + "点券");
			obtWayTv.setText(giftInfo.delivery);
			giftDescrTv.setText(giftInfo.giftDescr);

			// Sets the baseline for refreshTime's elapsed-time measurement, so the first call
			// subtracts almost nothing from the countdown.
			lastTime = System.currentTimeMillis();
			refreshTime();
			setImagePager(giftInfo.imgList);

		}
		// Runs after refreshTime and overrides the visibility setExchangeButtonEnable chose; with
		// no countdown remainTime keeps its default 0 and the checkbox is removed from the layout.
		if (remainTime <= 0) {
			alarmclockImg.setVisibility(View.GONE);
		} else {
			alarmclockImg.setVisibility(View.VISIBLE);
		}
		user =new UserInfoSharedPreferences(this);
		// A non-null row means a reminder was stored for this exchange id.
		GiftInfoReqBean reqbean = AlarmClockDataBaseHelper.queryAllByExchangeId(
				this, giftInfo.excid);
		MLog.d(TAG, user.getPhoneNumber()+"=u");
		if (null != reqbean) {
			 MLog.d(TAG, reqbean.phoneNum + "=r");
			alarmclockImg.setChecked(true);
			 // A stored reminder counts only for the same phone number; with under 180000 ms
			 // (three minutes) left it is shown as off, because setAlarm fires three minutes
			 // before the end and that point has already passed.
			 if(reqbean.phoneNum.equals(user.getPhoneNumber())){
				 if (remainTime <180000) {
					 alarmclockImg.setChecked(false);
					 alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
				 } else {
					 alarmclockImg.setChecked(true);
					 alarmclockImg.setBackgroundResource(R.drawable.alarmclock_ok);
				 }
			 }else{
				 alarmclockImg.setChecked(false);
				 alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
			 } 
		} else {
			alarmclockImg.setChecked(false);
			alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
		}
		
	}

	/**
	 * 设置滚动图片数据
	 * 
	 * @param imgUrls
	 *            图片地址列表
	 */
	public void setImagePager(List<String> imgUrls) {
		imgPager.setAdapter(new ImagePagerAdapter(this, imgUrls));
		imgPager.setCurrentItem(currentPage);
		// Dots are built only for a non-empty list, and generatePageDot adds none for a single
		// image, so one image leaves the dot layer visible but empty.
		if (imgUrls.size() > 0) {
			generatePageDot(imgUrls.size());
			setPageDotImage(currentPage);
			pageDotLayer.setVisibility(View.VISIBLE);
		} else {
			pageDotLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * 生成分页点
	 * 
	 * @param count
	 */
	public void generatePageDot(int count) {
		// Clearing first stops repeated calls from stacking extra dots.
		pageDotLayer.removeAllViews();
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so these margins do not scale with screen density.
				lp.setMargins(4, 4, 4, 8);
				ImageView view = (ImageView) LayoutInflater.from(this).inflate(
						R.layout.cell_page_dot_item, null);
				view.setLayoutParams(lp);
				pageDotLayer.addView(view);
			}
		}
	}

	/** 每天、每小时、每分钟、每秒钟 */
	private static long DAY_TIME = 1000 * 60 * 60 * 24;
	private static long HOUR_TIME = 1000 * 60 * 60;
	private static long MIN_TIME = 1000 * 60;
	private static long SECOND_TIME = 1000;
	/**
	 * Wall-clock time of the previous refreshTime call, used to measure how much time passed
	 * between calls.
	 */
	private long lastTime;
	/**
	 * Milliseconds left in the countdown; the checkbox listener compares it against the
	 * three-minute threshold.
	 */
	long remainTime;
	private boolean mIsAlarmIn;
	private AlarmToast alarmToast;

	/*
	 * 刷新倒计时
	 */
	public boolean refreshTime() {
		// Each call subtracts the time since the previous call from giftInfo.countdown and writes
		// it back, so countdown acts as a running balance; e.g. countdown 5000 and a call 1003 ms
		// later leaves 3997. The method returns false only when countdown was already 0 on entry.
		boolean isContinue = true;
		if (giftInfo.countdown != 0) {
			long current = System.currentTimeMillis();
			long selpase = current - lastTime;
			lastTime = current;

			remainTime = giftInfo.countdown - selpase;

			giftInfo.countdown = remainTime;
			// Anything at or under one second counts as finished, and zeroing countdown sends the
			// next call into the else branch.
			if (remainTime <= 1000) {// 倒计时结束
				setExchangeButtonEnable(true);
				giftInfo.countdown = 0;
			} else {
				setExchangeButtonEnable(false);
				remainderTimeTv.setText(getRemainTime(remainTime));
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		} else {

			// No wait remains, so any stored reminder row for this exchange is deleted.
			clearAboutAlarmclockdata(giftInfo.excid);
			setExchangeButtonEnable(true);
			giftInfo.countdown = 0;
			isContinue = false;

		}

		return isContinue;

	}

	private void setExchangeButtonEnable(boolean isEnable) {
		exchangeButton.setEnabled(isEnable);
		// INVISIBLE rather than GONE keeps the countdown row's space in the layout.
		countDownLL.setVisibility(isEnable ? View.INVISIBLE : View.VISIBLE);
		if (isEnable) {
			exchangeButton.setBackgroundResource(R.drawable.blue_btn_bg);
			alarmclockImg.setVisibility(View.INVISIBLE);
		} else {
			alarmclockImg.setVisibility(View.VISIBLE);
			exchangeButton.setBackgroundResource(R.drawable.gray_btn_bg);
		}
	}

	/**
	 * 转换剩余时间
	 * 
	 * @param remainTime
	 * @return
	 */

	private String getRemainTime(long remainTime) {
		// Splits milliseconds into days, hours, minutes and seconds, skipping zero units and
		// dropping anything under a second. The checks use strict greater-than, so an exact unit
		// falls to the next one: 3600000 gives "60分", and 90061000 gives "1天1小时1分" because the
		// leftover 1000 ms is not over SECOND_TIME.
		String returnStr = "";

		if (remainTime > DAY_TIME) {
			long temp = remainTime / DAY_TIME;
			if (temp > 0)
				returnStr += (temp) + "天";
			remainTime %= DAY_TIME;
		}

		if (remainTime > HOUR_TIME) {
			long temp = remainTime / HOUR_TIME;
			if (temp > 0)
				returnStr += (temp) + "小时";
			remainTime %= HOUR_TIME;
		}

		if (remainTime > MIN_TIME) {
			long temp = remainTime / MIN_TIME;
			if (temp > 0)

				returnStr += (temp) + "分";
			remainTime %= MIN_TIME;
		}

		if (remainTime > SECOND_TIME) {
			long temp = remainTime / SECOND_TIME;
			if (temp > 0)
				returnStr += (temp) + "秒";
		}
		return returnStr;
	}

	/**
	 * 显示兑换结果对话框
	 * 
	 * @param nowPoints
	 *            剩余点券
	 */
	private void showResultDialog(String nowPoints) {

		UmengUtils.reportEvent(this, "sidebar_00_63");

		// The callback builds the share content for the platform the user picked, fills in the
		// gift name, logs the click and hands the content to ShareManager.
		final ShareEditDialog shareDialog = new ShareEditDialog(this,
				new WayCallBackListener() {

					@Override
					public void wayCallBack(SHARE_MEDIA cameWay) {
						ShareContent shareContentObj = new ShareContentUtils(
								ExchangeGiftActivity.this).getShareContent(5,
								cameWay);
						buildShareContent(shareContentObj);

						UmengUtils.reportEvent(ExchangeGiftActivity.this,
								"sidebar_00_64");
						DBUtil.saveClickLog("31");
						ShareManager.share(ExchangeGiftActivity.this,
								shareContentObj,
								new ShareManager.ShareCallBackListener() {

									@Override
									public void onComplete(
											ShareContent shareContent) {
									}

								});
					}
				});
		// Shows the points left after the exchange; tapping it closes the dialog and opens the
		// user's gift list for the stored phone number.
		shareDialog.setPointMessage("点券剩余：" + nowPoints, new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				MyGiftsActivity.startMyGiftsActivity(ExchangeGiftActivity.this,
						new UserInfoSharedPreferences(ExchangeGiftActivity.this)
								.getPhoneNumber(), 2);

			}
		});
		shareDialog.show();
	}

	private void buildShareContent(ShareContent shareContent) {
		String content = shareContent.getContent();
		// String.replace swaps every "@gift" placeholder, not just the first.
		content = content.replace("@gift", giftInfo.name);
		shareContent.setContent(content);
	}

	@Override
	public void addListener() {
		super.addListener();

		// Keeps the highlighted dot in step with the page the user swipes to.
		imgPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setPageDotImage(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		alarmclockImg
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							UmengUtils.reportEvent(ExchangeGiftActivity.this,
									"mall_02_32");

							// Only with more than 180000 ms (three minutes) left are the database
							// row and alarm changed, which keeps setAlarm's trigger time in the
							// future.
							if (remainTime > 180000) {
								saveAboutAlarmclockdata(savebean);
								setAlarm();
								alarmToast.setMessage(R.string.set_succes,
										R.string.exchange_before);
								alarmToast.show();
							} else {
								alarmclockImg.setChecked(true);
								MyToast.show(ExchangeGiftActivity.this,
										"抢兑即将开始，请关注抢兑时间");
							}
						} else {
							if (remainTime > 180000) {
								clearAboutAlarmclockdata(savebean.exchangeId);
								cancelAlarm();
								alarmToast.setMessage(
										getString(R.string.cancel_alarm_succes),
										"");
								alarmToast.show();
								

							} else {
								alarmclockImg.setChecked(false);
								MyToast.show(ExchangeGiftActivity.this,
										"抢兑即将开始，请关注抢兑时间");
							}
						}
					}

				});

	}

	/**
	 * The receiver component plus savebean.id as request code identify the PendingIntent;
	 * FLAG_UPDATE_CURRENT replaces the extras of a matching one already pending, so setting twice
	 * leaves one alarm.
	 */
	private void setAlarm() {
		alarmclockImg.setBackgroundResource(R.drawable.alarmclock_ok);
		Intent intent = new Intent(ExchangeGiftActivity.this,
				ExchangeGiftReceiver.class);
		intent.putExtra("exchangeid", savebean.exchangeId);
		intent.putExtra("alarmcontext", giftInfo.name);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				ExchangeGiftActivity.this, savebean.id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Fires remainTime - 180000 ms from now. For example, with 10 minutes left the reminder
		// fires in 7 minutes. RTC_WAKEUP wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + remainTime - 180000, pendingIntent);

	}
	
	/**
	 * Rebuilds an intent with the same component and request code as setAlarm; PendingIntent
	 * matching ignores extras, so this resolves to the pending broadcast that AlarmManager.cancel
	 * then removes.
	 */
	private void cancelAlarm() {
		alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
		Intent intent = new Intent(ExchangeGiftActivity.this,
				ExchangeGiftReceiver.class);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(ExchangeGiftActivity.this, savebean.id,
						intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/**
	 * 设置分页点
	 * 
	 * @param position
	 */
	private void setPageDotImage(int position) {
		// The old dot is greyed before the new one is lit; both index checks guard against an
		// empty layer, as with a single image.
		int childCount = pageDotLayer.getChildCount();
		if (currentPage < childCount) {
			((ImageView) pageDotLayer.getChildAt(currentPage))
					.setImageResource(R.drawable.gray_dot);
		}
		if (position < childCount) {
			((ImageView) pageDotLayer.getChildAt(position))
					.setImageResource(R.drawable.white_dot);
			currentPage = position;
		}
	}

	public void exchangeGift(View view) {
		UmengUtils.reportEvent(this, "mall_02_30");
		LoadingDialog.showDialog(this, false);
		// The request carries the stored phone number plus the gift, exchange and type ids taken
		// from giftInfo.
		ExchangeGiftReqBean bean = new ExchangeGiftReqBean();
		bean.num = new UserInfoSharedPreferences(this).getPhoneNumber();
		bean.pid = giftInfo.giftId;
		bean.excid = giftInfo.excid;
		bean.type = giftInfo.giftType;
		HttpTools.addRequest(this, bean, new ResponseListener() {
			@Override
			public void onResponse(String response, int id) {
				UmengUtils.reportEvent(ExchangeGiftActivity.this, "mall_02_30");
				LoadingDialog.dismissDialog(ExchangeGiftActivity.this);
				// The raw response is parsed here and the outcome decided in exchangeResult.
				ExchangeGiftResBean bean = new ExchangeGiftResBean(response);
				exchangeResult(bean);

			}

			@Override
			public void onErrorResponse(VolleyError erro, int id) {
				LoadingDialog.dismissDialog(ExchangeGiftActivity.this);
				MyToast.show(ExchangeGiftActivity.this, "服务器连接失败");
			}
		});

	}

	private void exchangeResult(ExchangeGiftResBean bean) {
		if (bean.isSuccess()) {
			// Sets the shared notUsedGiftCountChanged flag in SingletonData after a successful
			// exchange.
			SingletonData.getInstance().notUsedGiftCountChanged = true;
			showResultDialog(bean.nowPoints);
			// A nowNum of "-1" hides the stock line, matching the remainderCount -1 handling in
			// initData.
			if (!"-1".equals(bean.nowNum)) {
				giftCountTv.setText("剩余：" + bean.nowNum);
			} else {
				giftCountTv.setText("");
			}
			UmengUtils.reportEvent(this, "mall_02_31");
		} else {
			MyToast.show(this, bean.getMessage());
		}

	}
	

	/**
	 * When isShowDialog is true the context is cast to Activity for the loading dialog, so a
	 * non-Activity context needs false. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
	 * non-Activity context.
	 */
	public static void startExchangeGiftActivity(final Context context,
			final GiftInfoReqBean bean, final boolean isShowDialog,
			final boolean isAlarmIn) {
		if (isShowDialog) {
			LoadingDialog.showDialog((android.app.Activity) context);
		}
		HttpTools.addRequest(context, bean, new ResponseListener() {
			@Override
			public void onResponse(String response, int id) {
				MLog.d(TAG, "response=" + response);
				if (isShowDialog) {
					LoadingDialog.dismissDialog((android.app.Activity) context);
				}
				final GiftInfoResBean result = new GiftInfoResBean(response);

				if (result.isSuccess()) {
					savebean = new GiftInfoReqBean();
					// savebean ends up pointing at the caller's bean; the checkbox and alarm code
					// later read exchangeId and id from it.
					savebean = bean;
					MLog.d(TAG, "bean=" + bean);
					// initData and exchangeGift read excid and giftType from the result, so they
					// are copied over from the request here.
					result.excid = bean.exchangeId;
					result.giftType = bean.giftType;
					Intent intent = new Intent(context,
							ExchangeGiftActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("IsAlarmIn", isAlarmIn);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", result);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				} else {
					MyToast.show(context, result.getMessage());
				}
			}
			@Override
			public void onErrorResponse(VolleyError erro, int id) {
				if (isShowDialog) {
					LoadingDialog.dismissDialog((android.app.Activity) context);
				}
				MyToast.show(context, "服务器连接失败！");
			}
		});
	}

	// 删除该兑换的提醒数据
	private void clearAboutAlarmclockdata(String exid) {
		AlarmClockDataBaseHelper helper = AlarmClockDataBaseHelper
				.getHelper(ExchangeGiftActivity.this);
		helper.clearByExchangeId(exid);

	}

	// 存入数据库
	private void saveAboutAlarmclockdata(GiftInfoReqBean listdata) {
		AlarmClockDataBaseHelper helper = AlarmClockDataBaseHelper
				.getHelper(this);
		helper.saveAlarmclockUnit(listdata);
		Log.e("data", "cun="+listdata.exchangeId+" "+listdata.giftType);

	}

	@Override
	protected void onDestroy() {
		// Drops pending tick messages so refreshTime does not run against views of a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Opened with IsAlarmIn, the activity starts MainActivity before finishing, so the user lands
	 * in the app rather than leaving it.
	 */
	public void toJump() {
		if (mIsAlarmIn) {
			Intent intent = new Intent(this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through toJump first; the key is still passed to the superclass and its result
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toJump();
		}
		return super.onKeyDown(keyCode, event);
	}
}
