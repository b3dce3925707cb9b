/*
 * Shows one order passed in through the launching Intent and lets the user act on it according to
 * its status: pay, cancel, or confirm receipt. onCreate builds the image options and binds the
 * views, then updateUI fills them and chooses which buttons appear. Payment goes in three steps:
 * nowPayRequest fetches a tn from the server, the payment screen opens, and onActivityResult
 * passes the returned pay_result to payResult, which reports it back through requestUppayResult.
 * Each user action sets resultCode to 1, and both back paths hand that code to the caller through
 * setResult.
 */
package com.brinetor.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.bean.NowPayReqBean;
import com.brinetor.mobile.bean.NowPayResBean;
import com.brinetor.mobile.bean.PayResultReqBean;
import com.brinetor.mobile.comm.IsReceiptDialog;
import com.brinetor.mobile.comm.ModifyOrderDialog;
import com.brinetor.mobile.comm.ModifyOrderReqBean;
import com.brinetor.mobile.comm.ModifyOrderResBean;
import com.brinetor.mobile.comm.OrderDetailResBean;
import com.brinetor.mobile.comm.OrderdetailDialog;
import com.brinetor.mobile.comm.OrderdetailDialog.PriorityListener;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MemoryCache;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.PaymentModeUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.view.TextViewIsWrap;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.payment.UpPay;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.http.HttpTools.ResponseListener;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 订单详情
 */
public class MyOrderDetailActivity extends BaseActivity {
	private static final String TAG = MyOrderDetailActivity.class
			.getSimpleName();
	UIActionBar mUIActionBar;// 标题栏

	/**
	 * One shared ImageLoader instance; setImage uses it together with options, so options must be
	 * built before updateUI runs.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ImageView img;
	TextView goodsname, instro, goodsprice, buynum, gs, state, ordernum,
			totalprice, paytime, sendtime, keeptime, address, name, company,
			companynum, phone;
	TextViewIsWrap tip = null;
	Button btn_paydo, btn_do;
	UserInfoSharedPreferences userinfo;

	OrderDetailResBean orderDetailRes;
	/**
	 * Set from the "type" Intent extra. It only selects which counter key the click handlers
	 * increment (1, 2 or 3 are checked).
	 */
	int type = 1;
	/**
	 * Result handed to the caller on back. It stays 0 unless the user paid, confirmed receipt or
	 * cancelled successfully, in which case it is 1.
	 */
	int resultCode = 0;
	MemoryCache memoryCache = new MemoryCache();

	private NowPayResBean mNowPayBean;// 保存tn
	/**
	 * Guards nowPayRequest against a second tn request. It is cleared on a failed or errored
	 * response, and in onActivityResult.
	 */
	private boolean isRequestTn = false; // 是否正在向服务端请求tn

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_detail);
		// Built before updateUI because setImage reads options. An empty URI or a failed load
		// shows img_default_no9, and loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_default_no9)
				.showImageOnFail(R.drawable.img_default_no9)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// createView must run before updateUI, which writes into every view it binds.
		createView();
		userinfo = new UserInfoSharedPreferences(
				MyOrderDetailActivity.this);
		updateUI();
	}

	private void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.orderdetail_actionbar);
		mUIActionBar
				.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(MyOrderDetailActivity.this, true);
		mUIActionBar.setTitle(getString(R.string.orderdeatil));

		img = (ImageView) findViewById(R.id.orderdetail_img);
		goodsname = (TextView) findViewById(R.id.orderdetail_goodsname);
		instro = (TextView) findViewById(R.id.orderdetail_instro);
		goodsprice = (TextView) findViewById(R.id.orderdetail_goodsprice);
		buynum = (TextView) findViewById(R.id.orderdetail_buynum);
		gs = (TextView) findViewById(R.id.orderdetail_spra);
		state = (TextView) findViewById(R.id.orderdetail_state);
		ordernum = (TextView) findViewById(R.id.orderdetail_ordernum);
		totalprice = (TextView) findViewById(R.id.orderdetail_totalprice);
		paytime = (TextView) findViewById(R.id.orderdetail_paytime);
		sendtime = (TextView) findViewById(R.id.orderdetail_sendtime);
		keeptime = (TextView) findViewById(R.id.orderdetail_keeptime);
		address = (TextView) findViewById(R.id.orderdetail_address);
		name = (TextView) findViewById(R.id.orderdetail_name);
		company = (TextView) findViewById(R.id.orderdetail_company);
		companynum = (TextView) findViewById(R.id.orderdetail_companynum);
		phone = (TextView) findViewById(R.id.orderdetail_phone);

		tip = (TextViewIsWrap) findViewById(R.id.orderdetail_tip);

		btn_paydo = (Button) findViewById(R.id.orderdetail_do_pay);
		btn_do = (Button) findViewById(R.id.orderdetail_do);
		// Both buttons share the click listener. For status 3, updateUI later replaces btn_do's
		// listener with the confirm-receipt handler.
		btn_paydo.setOnClickListener(click);
		btn_do.setOnClickListener(click);
	}

	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes an ASCII
	 * space, and code points 65281 to 65374 are shifted down by 65248. For example, '！' (65281)
	 * becomes '!' (33). All other characters pass through unchanged.
	 */
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	private void updateUI() {
		// Requires the launching Intent to carry extras with an Integer "type" and a serializable
		// "data" order, otherwise the cast or unboxing throws.
		type = (Integer) getIntent().getExtras().get("type");
		orderDetailRes = (OrderDetailResBean) getIntent()
				.getSerializableExtra("data");
		ordernum.setText(orderDetailRes.getOid());
		// The amount must parse as a number for Double.valueOf. hold2 then formats it to two
		// decimals, so 12.5 becomes ￥12.50.
		totalprice.setText("￥" + hold2(Double.valueOf(orderDetailRes.getTm())));

		setImage(img, orderDetailRes.getGoia());
		goodsprice.setText("￥" + hold2(Double.valueOf(orderDetailRes.getPr())));
		buynum.setText(orderDetailRes.getBn() + "件");
		MLog.d(TAG, "aa=" + orderDetailRes.getTip());
		tip.setText(orderDetailRes.getTip());

		String intro = StringUtils.interceptString(orderDetailRes.getInstro(),
				null, 25);
		instro.setText(intro);
		goodsname.setText(orderDetailRes.getGn());

		String receiverName = orderDetailRes.getDn();
		receiverName = StringUtils.interceptString(receiverName, null, 3);
		name.setText("收  货  人：" + receiverName);
		name.setVisibility(View.VISIBLE);
		phone.setText(orderDetailRes.getDp());
		phone.setVisibility(View.VISIBLE);

		// Specs are shown only when non-blank. Commas become spaces, so "红色,XL" displays as "红色
		// XL".
		if (orderDetailRes.getGs() != null
				&& !orderDetailRes.getGs().trim().equals("")) {
			gs.setVisibility(View.VISIBLE);
			gs.setText(orderDetailRes.getGs().replace(",", " "));
		}

		// 订单状态 1：待支付 2：待发货 3：待收货 4：已签收 5、6、7：已取消
		if (orderDetailRes.getSt() == 1) {
			state.setText("待支付");
			address.setText("收货地址：" + orderDetailRes.getDaddr());
			address.setVisibility(View.VISIBLE);
			btn_paydo.setVisibility(View.VISIBLE);
			btn_do.setText("取消订单");
			btn_do.setVisibility(View.VISIBLE);
		}
		if (orderDetailRes.getSt() == 3) { // 待收货
			state.setText("待收货");
			address.setText("收货地址：" + orderDetailRes.getDaddr());
			address.setVisibility(View.VISIBLE);
			paytime.setText("付款时间：" + orderDetailRes.getPt());
			paytime.setVisibility(View.VISIBLE);
			sendtime.setText("发货时间：" + orderDetailRes.getSendt());
			sendtime.setVisibility(View.VISIBLE);
			company.setText("快递公司：" + orderDetailRes.getEcn());
			company.setVisibility(View.VISIBLE);
			companynum.setText("快递单号：" + orderDetailRes.getExno());
			companynum.setVisibility(View.VISIBLE);
			btn_do.setText("确定收货");
			btn_do.setVisibility(View.VISIBLE);
			// Replaces the shared click listener for this status, so the orderdetail_do case in
			// click never runs for orders awaiting receipt.
			btn_do.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Set before the dialog opens, so the caller gets 1 even if the user then
					// dismisses the dialog.
					resultCode = 1;
					if (type == 1) {
						HbDataBaseHelper.incrementCount(
								getApplicationContext(), "1.1.8.1.4.1");
					} else if (type == 3) {
						HbDataBaseHelper.incrementCount(
								getApplicationContext(), "1.1.8.3.2.1");
					}
					IsReceiptDialog dialogReceipt = new IsReceiptDialog(
							MyOrderDetailActivity.this);
					dialogReceipt.setListener(new MyClick(orderDetailRes
							.getOid(), dialogReceipt));
					dialogReceipt.show();

				}
			});
		}
		// Statuses 5, 6 and 7 all display the same cancelled state with the address.
		if (orderDetailRes.getSt() == 5 || orderDetailRes.getSt() == 6
				|| orderDetailRes.getSt() == 7) {
			state.setText("已取消");
			address.setText("收货地址：" + orderDetailRes.getDaddr());
			address.setVisibility(View.VISIBLE);
		}
		if (orderDetailRes.getSt() == 2) {
			state.setText("待发货");
			address.setText("收货地址：" + orderDetailRes.getDaddr());
			address.setVisibility(View.VISIBLE);
		}
		// Signed orders show every timeline field, including the sign time from getGett.
		if (orderDetailRes.getSt() == 4) {
			state.setText("已签收");
			address.setText("收货地址：" + orderDetailRes.getDaddr());
			address.setVisibility(View.VISIBLE);
			paytime.setText("付款时间：" + orderDetailRes.getPt());
			paytime.setVisibility(View.VISIBLE);
			sendtime.setText("发货时间：" + orderDetailRes.getSendt());
			sendtime.setVisibility(View.VISIBLE);
			company.setText("快递公司：" + orderDetailRes.getEcn());
			company.setVisibility(View.VISIBLE);
			companynum.setText("快递单号：" + orderDetailRes.getExno());
			companynum.setVisibility(View.VISIBLE);
			keeptime.setText("签收时间：" + orderDetailRes.getGett());
			keeptime.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads imgUrl into imageView with the shared options.
	 */
	private void setImage(final ImageView imageView, final String imgUrl) {
		imageLoader.displayImage(imgUrl, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The bitmap is kept in memoryCache under its URI, then the fade_in
						// animation is started on the view.
						memoryCache.put(imageUri, loadedImage);
						Animation anim = AnimationUtils.loadAnimation(
								MyOrderDetailActivity.this, R.anim.fade_in);
						imageView.setAnimation(anim);
						anim.start();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);

						// 加载被取消时重新加载
						setImage(imageView, imgUrl);
					}
				});
	}

	private String hold2(Double d) {
		// Uses the default locale, so the decimal separator follows device settings.
		return String.format("%.2f", d);
	};

	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// The counter is incremented only for type 1 or 2 while the order is still unpaid.
			// nowPayRequest runs regardless, and resultCode becomes 1 even if a tn request is
			// already in flight.
			case R.id.orderdetail_do_pay:
				if (type == 1) {
					if (orderDetailRes.getSt() == 1) {
						HbDataBaseHelper.incrementCount(
								getApplicationContext(), "1.1.8.1.2.1");
					}
				} else if (type == 2) {
					if (orderDetailRes.getSt() == 1) {
						HbDataBaseHelper.incrementCount(
								getApplicationContext(), "1.1.8.2.2.1");
					}
				}
				nowPayRequest();
				resultCode = 1;
				break;
			case R.id.orderdetail_do:
				if (type == 1) {
					if (orderDetailRes.getSt() == 1) {
						HbDataBaseHelper.incrementCount(
								getApplicationContext(), "1.1.8.1.2.2");
					}
				} else if (type == 2) {
					if (orderDetailRes.getSt() == 1) {
						HbDataBaseHelper.incrementCount(
								getApplicationContext(), "1.1.8.2.2.2");
					}
				}
				// The first dialog confirms the cancellation. Only when it reports success does
				// the second dialog open, and its Handler updates the screen on any message it
				// receives.
				OrderdetailDialog dialog = new OrderdetailDialog(
						MyOrderDetailActivity.this, R.style.myDialog,
						new PriorityListener() {
							@Override
							public void refreshPriorityUI(boolean isSuccess) {
								if (isSuccess) {
									resultCode = 1;
									ModifyOrderDialog dialog = new ModifyOrderDialog(
											MyOrderDetailActivity.this,
											new Handler() {

												@Override
												public void handleMessage(
														Message msg) {
													MyToast.show(
															getApplicationContext(),
															"取消成功");
													state.setText("已取消");
													btn_do.setVisibility(View.GONE);
													btn_paydo
															.setVisibility(View.GONE);
												}
											});
									dialog.show();
								}
							}
						}, orderDetailRes.getOid());
				dialog.show();
				break;
			}
		}
	};

	/** 确认收货 */
	private void ModifyOrderhttp(String oid, String num, int type) {
		LoadingDialog.showDialog(MyOrderDetailActivity.this);
		ModifyOrderReqBean bean = new ModifyOrderReqBean();
		bean.oid = oid;
		bean.num = userinfo.getPhoneNumber();
		bean.type = type;
		HttpTools.addRequest(this, bean, new ResponseListener() {
			@Override
			public void onResponse(String response, int method) {
				LoadingDialog.dismissDialog(MyOrderDetailActivity.this);
				ModifyOrderResBean data = new ModifyOrderResBean(response);
				MLog.d(TAG, "response" + response);
				// On success the screen switches to signed, and the sign time from the response
				// replaces any previous keeptime text.
				if (data.isSuccess()) {
					state.setText("已签收");
					btn_do.setVisibility(View.GONE);
					Toast.makeText(MyOrderDetailActivity.this, "恭喜你，完成收货！",
							Toast.LENGTH_SHORT).show();
					keeptime.setText("签收时间：" + data.getGett());
					keeptime.setVisibility(View.VISIBLE);
				} else {
					MyToast.show(MyOrderDetailActivity.this, data.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int method) {
				// The loading dialog is dismissed on both paths, so it never stays up after a
				// reply or an error.
				LoadingDialog.dismissDialog(MyOrderDetailActivity.this);
				MyToast.show(MyOrderDetailActivity.this, "服务器连接失败！");
			}
		});
	}

	/**
	 * Click handler for IsReceiptDialog, bound to one order id and the dialog it closes.
	 */
	private class MyClick implements OnClickListener {
		private String orderid;
		private IsReceiptDialog dialog;

		public MyClick(String oid, IsReceiptDialog dialog) {
			orderid = oid;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// The ok button passes type 1 to ModifyOrderhttp. The dialog is dismissed right away,
			// while the request runs in the background.
			case R.id.orderdetail_dialog_ok:
				// The UI shows "signed" only once the server confirms; if the request fails only
				// a toast appears.
				ModifyOrderhttp(orderid, userinfo.getPhoneNumber(), 1);
				dialog.dismiss();
				break;
			// Cancel only closes the dialog and sends nothing.
			case R.id.orderdetail_dialog_cancle:
				dialog.dismiss();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts, since key repeats are ignored. It returns false for
		// every key, including back.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			// Uses the same result handling as onBackPressed, so either back path reports
			// resultCode.
			setResult(resultCode, intent);
			MyOrderDetailActivity.this.finish();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		MyOrderDetailActivity.this.finish();
	}

	// 支付回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clear the in-flight flag once the payment screen returns, with or without a pay result,
		// so nowPayRequest cannot start a second tn request while that screen is still open.
		isRequestTn = false;
		// The resultCode parameter shadows the field and is not used. Only an Intent carrying
		// "pay_result" leads to a report to the server.
		if (data == null || !data.hasExtra("pay_result"))
			return;
		payResult(data);
	}

	/*
	 * 根据订单请求tn值
	 */
	private void nowPayRequest() {
		// A second tap while a request is pending does nothing, and the loading dialog shown here
		// is the only visible sign.
		if (!isRequestTn) {
			isRequestTn = true;
			LoadingDialog.showDialog(this);
			// Reads the phone number from a fresh preferences object rather than from userinfo.
			UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
					this);
			NowPayReqBean bean = new NowPayReqBean();
			bean.setNum(userInfo.getPhoneNumber());
			bean.setOid(orderDetailRes.getOid());
			HttpTools.addRequest(this, bean, new ResponseListener() {
				@Override
				public void onResponse(String response, int method) {
					MLog.d(TAG, "response=" + response);
					LoadingDialog.dismissDialog(MyOrderDetailActivity.this);
					// Stored in a field because requestUppayResult later sends the same tn with
					// the payment outcome.
					mNowPayBean = new NowPayResBean(response);
					if (mNowPayBean.isSuccess()) {
						DBUtil.saveClickLog("2.1.1.1.4.3.1");
						UpPay uppay = new UpPay();
						uppay.setTn(mNowPayBean.getNo());
						// Passed as the tn type together with mode 2 to PaymentModeUtils.PayMent,
						// which returns through onActivityResult.
						uppay.setType("00");
						PaymentModeUtils.PayMent(MyOrderDetailActivity.this,
								2, uppay);
					} else {
						// Cleared here so the user can retry. On success the flag stays set until
						// onActivityResult.
						isRequestTn = false;
						MyToast.show(MyOrderDetailActivity.this,
								mNowPayBean.getMessage());
					}
				}

				@Override
				public void onErrorResponse(VolleyError erro, int method) {
					isRequestTn = false;
					LoadingDialog.dismissDialog(MyOrderDetailActivity.this);
					MyToast.show(MyOrderDetailActivity.this,
							R.string.connection_server_faild,
							Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/*
	 * 解析处理返回值
	 */
	private void payResult(Intent data) {
		// Outcome codes sent to the server: success is 0 and cancel is -1. "fail", or any other
		// string, leaves it at 1.
		int an = 1;
		// The pay_result extra must be a non-null string, because equalsIgnoreCase is called on
		// it.
		String result = data.getExtras().getString("pay_result");
		if (result.equalsIgnoreCase("success")) {
			an = 0;
			// On success the order moves to 待发货 locally and both action buttons are hidden. The
			// server report still goes out afterwards.
			state.setText("待发货");
			btn_paydo.setVisibility(View.GONE);
			btn_do.setVisibility(View.GONE);
		} else if (result.equalsIgnoreCase("fail")) {
			MyToast.show(MyOrderDetailActivity.this, R.string.pay_fail,
					Toast.LENGTH_LONG);
		} else if (result.equalsIgnoreCase("cancel")) {
			an = -1;
			MyToast.show(MyOrderDetailActivity.this, R.string.pay_cancel,
					Toast.LENGTH_LONG);
		}
		// Every recognised or unrecognised result is reported, including cancel.
		requestUppayResult(an);
	}

	/*
	 * 向服务端提交银联支付结果
	 */
	private void requestUppayResult(int an) {
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				MyOrderDetailActivity.this);
		PayResultReqBean bean = new PayResultReqBean();
		bean.setNum(userInfo.getPhoneNumber());
		bean.setOid(orderDetailRes.getOid());
		bean.setRc(an);
		bean.setTn(mNowPayBean.getNo());
		HttpTools.addRequest(this, bean, new ResponseListener() {
			@Override
			public void onResponse(String response, int method) {
				// The reply is only logged, and an error is ignored, so the screen does not depend
				// on this call.
				MLog.d(TAG, response);
			}

			@Override
			public void onErrorResponse(VolleyError erro, int method) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with UmengUtils.onResume, so every resume has a matching pause call.
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

}
