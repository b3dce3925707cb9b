/*
 * Shows one gift's details from a serialized gift bean handed in through the intent extra "data",
 * runs a once-per-second countdown that keeps the exchange button disabled until it expires, and
 * sends the exchange request to the server. The static startExchangeGiftActivity first fetches the
 * details, copies the exchange id and gift type onto the response, and only then opens this
 * screen, so initData can rely on those fields. After initData fills the views, refreshTime and
 * the handler re-post themselves every second, and onDestroy clears that loop. A successful
 * exchange updates the remaining count and opens a share dialog that also reports the new point
 * balance.
 */
package jalvalor;

import jalvalor.bean.ExchangeGiftReqBean;
import jalvalor.bean.ExchangeGiftResBean;
import jalvalor.bean.GiftInfoReqBean;
import jalvalor.bean.GiftInfoResBean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.points.adapter.ImagePagerAdapter;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 兑换礼品
 * 
 */
@ContentViewById(R.layout.activity_exchange_gift)
public class ExchangeGiftActivity extends BaseActivity {

	protected static final String TAG = ExchangeGiftActivity.class
			.getSimpleName();

	/** 标题栏 */
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;

	/** 礼品名称 */
	@ViewById(R.id.gift_name_tv)
	TextView giftNameTv;
	/** 礼品剩余数量 */
	@ViewById(R.id.gift_count_tv)
	TextView giftCountTv;
	/** 兑换礼品所需点券 */
	@ViewById(R.id.gift_points_tv)
	TextView giftPointsTv;
	/** 获取方式 */
	@ViewById(R.id.obt_way_text)
	TextView obtWayTv;
	/** 礼品描述 */
	@ViewById(R.id.gift_descr_tv)
	TextView giftDescrTv;
	/** 用户提示 */
	@ViewById(R.id.time_tips_tv)
	TextView timeTipTv;
	/** 礼品剩余时间倒计时 */
	@ViewById(R.id.remainder_time_tv)
	TextView remainderTimeTv;
	/** 礼品剩余时间文本容器布局 */
	@ViewById(R.id.countdown_ll)
	LinearLayout countDownLL;
	/** 倒计时时间单位转换 */
	private static long DAY_TIME = 24 * 60 * 60 * 1000;
	private static long HOUR_TIME = 60 * 60 * 1000;
	private static long MIN_TIME = 60 * 1000;
	private static long SECOND_TIME = 1000;

	/** 图片容器布局 */
	@ViewById(R.id.img_layer)
	RelativeLayout imgLayer;
	/** 图片展示ViewPager */
	@ViewById(R.id.img_pager)
	ViewPager imgPager;
	/** 当前页码 */
	private int currentPage = 0;
	/** 页面分页点容器 */
	@ViewById(R.id.page_dot_layer)
	LinearLayout pageDotLayer;

	/** 兑换按钮 */
	@ViewById(click = "exchangeGift", value = R.id.exchange_btn)
	Button exchangeButton;
	/** 礼品信息 */
	GiftInfoResBean giftInfo;

	/** 兑换成功后的结果页面对话框 */
	private Dialog resultDialog;
	/** 兑换成功后的结果页面显示布局 */
	View resultView;

	private LinearLayout weixinBtn;
	private LinearLayout txWeiboBtn;
	private LinearLayout sinaBtn;
	private String[] menuIds;
	private ShareContentUtils mShareUtil;

	private long lastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick message so refreshTime is not called again on a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("礼品详情");
		initAdPagerParams();
		setGestureFinish(false);
	}

	/**
	 * 初始化图片轮播布局参数
	 */
	private void initAdPagerParams() {
		DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(this);
		ViewGroup.LayoutParams params = imgLayer.getLayoutParams();
		// Keeps the image area at an 8:5 ratio to the screen width, for example 1080 px wide gives
		// a height of 675 px.
		params.height = dm.widthPixels * 5 / 8;
		imgLayer.setLayoutParams(params);
	}

	@Override
	public void initData() {
		super.initData();
		mShareUtil = new ShareContentUtils(this);

		// The bean is put under "data" by startExchangeGiftActivity; when it is absent, every view
		// keeps its layout default and no countdown starts.
		giftInfo = (GiftInfoResBean) getIntent().getSerializableExtra("data");
		if (giftInfo != null) {

			giftNameTv.setText(giftInfo.name);
			// A remaining count of -1 leaves the count label empty instead of showing a number.
			if (giftInfo.remainderCount != -1) {
				giftCountTv.setText("剩余：" + giftInfo.remainderCount);
			} else {
				giftCountTv.setText("");
			}

			giftPointsTv.setText(giftInfo.exchangePoints + "点券");
			obtWayTv.setText(giftInfo.delivery);
			giftDescrTv.setText(giftInfo.giftDescr);

			// lastTime must be set before the first refreshTime call, because each call subtracts
			// it from the current time to find the elapsed milliseconds.
			lastTime = System.currentTimeMillis();
			refreshTime();
			setImagePager(giftInfo.imgList);

		}
	}

	/**
	 * 设置图片轮播
	 * 
	 * @param imgUrls
	 *            图片地址链接
	 */
	public void setImagePager(List<String> imgUrls) {
		imgPager.setAdapter(new ImagePagerAdapter(this, imgUrls));
		imgPager.setCurrentItem(currentPage);
		// With one image the layer is still shown, but generatePageDot adds no dots, so
		// setPageDotImage finds no child to mark.
		if (imgUrls.size() > 0) {
			generatePageDot(imgUrls.size());
			setPageDotImage(currentPage);
			pageDotLayer.setVisibility(View.VISIBLE);
		} else {
			pageDotLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建分页点
	 * 
	 * @param count
	 *            分页点数量
	 */
	public void generatePageDot(int count) {
		// Clears old dots first, so calling this again does not add a second row.
		pageDotLayer.removeAllViews();
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(4, 4, 4, 8);
				ImageView view = (ImageView) LayoutInflater.from(this).inflate(
						R.layout.cell_page_dot_item, null);
				view.setLayoutParams(lp);
				pageDotLayer.addView(view);
			}
		}
	}

	/**
	 * 刷新剩余时间
	 * 
	 * @return 是否仍有倒计时
	 */
	public boolean refreshTime() {
		boolean result = true;
		// A countdown of zero means the gift can be exchanged now, so the button is enabled and no
		// tick is scheduled.
		if (giftInfo.countdown == 0) {
			setExchangeButtonEnable(true);
			giftInfo.countdown = 0;
			result = false;
		} else {
			long currentTime = System.currentTimeMillis();
			// The countdown is reduced by the real time elapsed, not a fixed 1000 ms; for example,
			// 5000 left and a tick 1020 ms late leaves 3980.
			long diff = currentTime - lastTime;
			lastTime = currentTime;
			long remainTime = giftInfo.countdown - diff;
			giftInfo.countdown = remainTime;
			// Once one second or less remains, the countdown is treated as finished: it is zeroed
			// and the button enabled without another tick.
			if (remainTime <= 1000) {
				setExchangeButtonEnable(true);
				giftInfo.countdown = 0;
			} else {
				setExchangeButtonEnable(false);
				remainderTimeTv.setText(getRemainTime(remainTime));
				// Schedules the next tick; the handler answers message 1 by calling this method
				// again, which keeps the loop running.
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}
		return result;
	}

	/**
	 * 设置兑换按钮的状态
	 * 
	 * @param enable
	 *            是否可用
	 */
	private void setExchangeButtonEnable(boolean enable) {
		exchangeButton.setEnabled(enable);
		// The countdown row is set to INVISIBLE, not GONE, so it keeps its space and the layout
		// does not shift when the button becomes enabled.
		countDownLL.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
		if (enable) {
			exchangeButton.setBackgroundResource(R.drawable.blue_btn_bg);
		} else {
			exchangeButton.setBackgroundResource(R.drawable.gray_btn_bg);
		}
	}

	/**
	 * 展示剩余时间倒计时
	 * 
	 * @param time
	 *            剩余时间毫秒数
	 * @return 剩余时间文本
	 */
	private String getRemainTime(long time) {
		String remainTime = "";
		// Each unit is taken off by division and the remainder passed on; 90062000 ms gives 1 day,
		// 1 hour, 1 minute and 2 seconds.
		if (time > DAY_TIME) {
			long day = time / DAY_TIME;
			if (day > 0) {
				remainTime += day + "天";
			}
			time = time % DAY_TIME;
		}

		if (time > HOUR_TIME) {
			long hour = time / HOUR_TIME;
			if (hour > 0) {
				remainTime += hour + "小时";
			}
			time = time % HOUR_TIME;
		}

		if (time > MIN_TIME) {
			long min = time / MIN_TIME;
			if (min > 0) {
				remainTime += min + "分";
			}
			time = time % MIN_TIME;
		}

		if (time > 1000) {
			long sec = time / SECOND_TIME;
			if (sec > 0) {
				remainTime += sec + "秒";
			}
		}
		return remainTime;
	}

	/**
	 * Created on the main thread, so refreshTime runs there and may update the views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshTime();
				break;
			}
		}
	};

	@Override
	public void addListener() {
		super.addListener();
		imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted dot in step with the image the user swiped to.
				setPageDotImage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置分页点图片状态
	 * 
	 * @param position
	 *            当前页码
	 */
	private void setPageDotImage(int position) {
		int count = pageDotLayer.getChildCount();
		// Greys the previously selected dot, then whitens the new one; each index is checked
		// against the child count because with one image there are no dots.
		if (currentPage < count) {
			((ImageView) pageDotLayer.getChildAt(currentPage))
					.setImageResource(R.drawable.gray_dot);
		}
		if (position < count) {
			((ImageView) pageDotLayer.getChildAt(position))
					.setImageResource(R.drawable.white_dot);
			currentPage = position;
		}
	}

	/**
	 * 兑换礼品
	 */
	public void exchangeGift(View view) {
		UmengUtils.reportEvent(this, "AHcoupon_25_03");
		LoadingDialog.showDialog(this, false);
		ExchangeGiftReqBean bean = new ExchangeGiftReqBean();
		// The gift id, exchange id and type all come from the bean built in
		// startExchangeGiftActivity, together with the stored phone number.
		bean.num = new UserInfoSharedPreferences(this).getPhoneNumber();
		bean.pid = giftInfo.giftId;
		bean.excid = giftInfo.excid;
		bean.type = giftInfo.giftType;
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				LoadingDialog.dismissDialog(ExchangeGiftActivity.this);
				ExchangeGiftResBean bean = new ExchangeGiftResBean(response);
				exchangeResult(bean);
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(ExchangeGiftActivity.this);
				MyToast.show(ExchangeGiftActivity.this, "服务器连接失败");
			}
		});
	}

	private void exchangeResult(ExchangeGiftResBean bean) {
		if (bean.isSuccess()) {
			// Sets the flag on the shared singleton so other code reading it sees that the gift
			// count has changed.
			SingletonData.getInstance().notUsedGiftCountChanged = true;
			showResultDialog(bean.nowPoints);
			// 更新礼品的当前兑换数量
			if (!"-1".equals(bean.nowNum)) {
				giftCountTv.setText("剩余：" + bean.nowNum);
			} else {
				giftCountTv.setText("");
			}
			UmengUtils.reportEvent(this, "AHcoupon_25_04");

		} else {
			MyToast.show(this, bean.getMessage());
		}
	}

	/**
	 * 请求礼品详情并打开礼品详情页
	 * 
	 * @param context
	 * @param bean
	 */
	public static void startExchangeGiftActivity(final Activity context,
			final GiftInfoReqBean bean) {
		LoadingDialog.showDialog(context);
		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(context);
				GiftInfoResBean result = new GiftInfoResBean(response);
				if (result.isSuccess()) {
					// 封装兑换ID和兑换类型
					result.excid = bean.exchangeId;
					result.giftType = bean.giftType;
					Intent intent = new Intent(context,
							ExchangeGiftActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", result);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				} else {
					MyToast.show(context, result.getMessage());
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "服务器连接失败！");
			}
		});
	}

	/**
	 * 显示兑换结果对话框
	 * 
	 * @param nowPoints
	 *            点券余额
	 */
	private void showResultDialog(String nowPoints) {
		UmengUtils.reportEvent(this, "sidebar_00_63");
		final ShareEditDialog shareDialog = new ShareEditDialog(this,
				new ShareEditDialog.WayCallBackListener() {

					@Override
					public void wayCallBack(SHARE_MEDIA way) {
						ShareContentUtils shareUtil = new ShareContentUtils(
								ExchangeGiftActivity.this);
						// Fetches share template 5 for the chosen channel; buildShareContent then
						// puts the gift name into it before sharing.
						ShareContent sc = shareUtil.getShareContent(5, way);
						buildShareContent(sc);

						UmengUtils.reportEvent(ExchangeGiftActivity.this,
								"sidebar_00_64");

						DBUtil.saveClickLog("31");
						ShareManager.share(ExchangeGiftActivity.this, sc,
								new ShareManager.ShareCallBackListener() {

									@Override
									public void onComplete(
											ShareContent shareContent) {
									}
								});
					}

				});
		shareDialog.setPointMessage("点券剩余：" + nowPoints,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shareDialog.dismiss();
						// Tapping the balance line closes the dialog and opens the user's gift
						// list for the stored phone number.
						AhMyGiftsActivity.startMyGiftsActivity(
								ExchangeGiftActivity.this,
								new UserInfoSharedPreferences(
										ExchangeGiftActivity.this)
										.getPhoneNumber(), 2);

					}
				});
		shareDialog.show();
	}

	/**
	 * 构建兑换礼品分享内容
	 */
	private void buildShareContent(ShareContent shareContent) {
		String content = shareContent.getContent();
		// Replaces every "@gift" placeholder in the template text with this gift's name.
		content = content.replace("@gift", giftInfo.name);
		shareContent.setContent(content);
	}

}
