/*
 * Shows one business item, passed as the serializable "data" extra, with its image and text, and
 * lets the user order or unsubscribe it with an SMS code. The item's pb status sets each button's
 * look and clickability and sets ishandOrUnhand (1 order, 2 unsubscribe); pb 1 and 2 disable both
 * buttons. The code button requests an SMS code, and on success a 60-second TimeCount locks that
 * button. The OK button then sends the phone number, business code, typed code and op. On success
 * the buttons are redrawn from the returned pb, a broadcast is sent, and the screen closes one
 * second later.
 */
package com.brinetor.mobile.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.business.bean.comm.BusinessHDetail;
import com.brinetor.mobile.business.bean.comm.BusinesshVersionCodeReqBean;
import com.brinetor.mobile.business.bean.comm.FlowUnConDuctReqBean;
import com.brinetor.mobile.business.bean.comm.FlowUnConDuctResBean;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.TextViewIsWrap;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.squareup.picasso.Picasso;

@ContentViewById(R.layout.activity_businessh_detail)
public class BusinessHDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewById(R.id.businessh_detail_img)
	ImageView img;
	@ViewById(R.id.businessh_detail_handbtn)
	Button versionCodeBtn;
	@ViewById(R.id.businessh_detail_text)
	TextViewIsWrap text;
	@ViewById(R.id.businessh_detail_edit)
	EditText edit;
	@ViewById(R.id.businessh_actionbar)
	UIActionBar actionbar;
	@ViewById(R.id.businessh_okbtn)
	Button btn;
	UserInfoSharedPreferences userinfo;

	// 0 代办理 1已办理 2已退订 3已订购
	// 0:立即办理，验证码 1:已办理，不可点 2:已退订，不可点 3立即退订，验证码
	/**
	 * ishandOrUnhand 操作类型 1 为办理 2 为退订
	 */
	int ishandOrUnhand;

	BusinessHDetail data;
	TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionbar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		actionbar.setOnLeftBtnToBack(this, true);
		userinfo = new UserInfoSharedPreferences(this);
		initControl();
	}

	private void initControl() {

		// Required extra: without it data is null and the next line throws.
		data = (BusinessHDetail) getIntent().getSerializableExtra("data");
		actionbar.setTitle(data.getNa());
		text.setText(data.getCo());
		btn.setOnClickListener(this);
		versionCodeBtn.setOnClickListener(this);
		// The chain covers pb 0 to 3; any other value leaves the layout's button defaults and
		// ishandOrUnhand at 0.
		if (data.getPb() == 3) {
			// 3立即退订
			btn.setBackgroundResource(R.drawable.blue_btn_bg);
			versionCodeBtn.setBackgroundResource(R.drawable.businessh_unsub);
			btn.setText("立即退订");
			btn.setClickable(true);
			ishandOrUnhand = 2;
			versionCodeBtn.setClickable(true);

		} else if (data.getPb() == 2) {
			// 2已退订
			btn.setBackgroundResource(R.drawable.gray_btn_bg);
			versionCodeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
			btn.setText("已退订(次月生效)");
			btn.setClickable(false);
			versionCodeBtn.setClickable(false);

		} else if (data.getPb() == 0) {
			// 0立即办理
			btn.setBackgroundResource(R.drawable.blue_btn_bg);
			versionCodeBtn.setBackgroundResource(R.drawable.businessh_unsub);
			btn.setText("立即办理");
			btn.setClickable(true);
			ishandOrUnhand = 1;
			versionCodeBtn.setClickable(true);

		} else if (data.getPb() == 1) {
			// 1已办理
			btn.setBackgroundResource(R.drawable.gray_btn_bg);
			versionCodeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
			btn.setText("已办理");
			btn.setClickable(false);
			versionCodeBtn.setClickable(false);
		}

		initAdPagerParams();
		// The placeholder stays shown until the image from getIm finishes loading.
		Picasso.with(this).load(data.getIm()).placeholder(R.drawable.img_defaults).into(img);
	}

	private void initAdPagerParams() {
		int allPadding = dip2px(20);
		DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(this);
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		// Height is 25/62 of the width minus 20dp. Example: width 1080px at density 3 gives
		// padding 60 and (1020*25)/62 = 25500/62 = 411 after integer division.
		lp.height = (dm.widthPixels - allPadding) * 25 / 62;
		img.setLayoutParams(lp);
	}

	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest. Example: 20dp at density 1.33 gives 26.6 +
		// 0.5 = 27.1, so 27, where plain truncation would give 26.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Locks the code button on every tick and restores its text, background and clickability when
	 * the countdown ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			versionCodeBtn.setText("获取验证码");
			versionCodeBtn.setBackgroundResource(R.drawable.businessh_unsub);
			versionCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			versionCodeBtn.setClickable(false);
			// Integer division floors the seconds. Example: 59999 ms left shows "59s后重发".
			versionCodeBtn.setText(millisUntilFinished / 1000 + "s后重发");
			versionCodeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businessh_detail_handbtn:
			versionCodeHttp();
			break;

		case R.id.businessh_okbtn:
			// Only empty input is rejected; the code's format is not checked before sending.
			if (TextUtils.isEmpty(edit.getText().toString())) {
				MyToast.show(this, "请输入正确的短信验证码");
				return;
			} else {
				handOrCancleHttp();
			}
			break;

		default:
			break;
		}

	}

	// 获取验证码
	private void versionCodeHttp() {
		// Disabled before sending to block repeat taps. It is enabled again on failure, or by
		// TimeCount.onFinish after a success.
		versionCodeBtn.setClickable(false);
		LoadingDialog.showDialog(this);
		BusinesshVersionCodeReqBean businessBean = new BusinesshVersionCodeReqBean();
		businessBean.num = userinfo.getPhoneNumber(); // 用户号码
		businessBean.co = data.getPc(); // 业务编码
		// 业务操作类型 1 为办理 2 为退订
		businessBean.op = ishandOrUnhand;
		HttpTools
				.addRequest(this, businessBean, new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int id) {
						LoadingDialog.dismissDialog(BusinessHDetailActivity.this);
						BaseResponseBean resBean = new BaseResponseBean(response);
						if (resBean.isSuccess()) {

							// 60000 ms total with a 1000 ms tick, so there are about 60 ticks
							// before onFinish.
							time = new TimeCount(60000, 1000);
							time.start();

						} else {
							MyToast.show(BusinessHDetailActivity.this, resBean.getMessage());
							versionCodeBtn.setClickable(true);
						}

					}

					@Override
					public void onErrorResponse(VolleyError erro, int erroId) {
						LoadingDialog.dismissDialog(BusinessHDetailActivity.this);
						MyToast.show(BusinessHDetailActivity.this,
								"网络连接失败！");
						versionCodeBtn.setClickable(true);
					}
				});
	}

	private void handOrCancleHttp() {
		LoadingDialog.showDialog(this);
		FlowUnConDuctReqBean ufdBean = new FlowUnConDuctReqBean();
		ufdBean.num = userinfo.getPhoneNumber(); // 用户号码
		ufdBean.co = data.getPc(); // 业务编码
		ufdBean.vsc = edit.getText().toString(); // 短信验证码
		// 业务操作类型 1 为办理 2 为退订
		ufdBean.op = ishandOrUnhand;
		// pt comes from the stored user info and is sent along with the operation.
		ufdBean.pt = userinfo.getPt();

		HttpTools.addRequest(this, ufdBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int id) {
				LoadingDialog.dismissDialog(BusinessHDetailActivity.this);
				FlowUnConDuctResBean resBean = new FlowUnConDuctResBean(response);
				if (resBean.isSuccess()) {
					getResources();
					// 0 代办理 1已办理 2已退订 3已订购
					// 0:立即办理，验证码 1:已办理，不可点 2:已退订，不可点 3立即退订，验证码
					if (resBean.pb == 3) {
						btn.setBackgroundResource(R.drawable.blue_btn_bg);
						versionCodeBtn
								.setBackgroundResource(R.drawable.businessh_unsub);
						btn.setText("立即退订");
						btn.setClickable(true);
						ishandOrUnhand = 2;
						versionCodeBtn.setClickable(true);

					} else if (resBean.pb == 2) {
						btn.setBackgroundResource(R.drawable.gray_btn_bg);
						versionCodeBtn
								.setBackgroundResource(R.drawable.gray_btn_bg);
						btn.setText("已退订(次月生效)");
						btn.setClickable(false);
						versionCodeBtn.setClickable(false);

					} else if (resBean.pb == 0) {
						btn.setBackgroundResource(R.drawable.blue_btn_bg);
						versionCodeBtn
								.setBackgroundResource(R.drawable.businessh_unsub);
						btn.setText("立即办理");
						btn.setClickable(true);
						ishandOrUnhand = 1;
						versionCodeBtn.setClickable(true);

					} else if (resBean.pb == 1) {
						btn.setBackgroundResource(R.drawable.gray_btn_bg);
						versionCodeBtn
								.setBackgroundResource(R.drawable.gray_btn_bg);
						btn.setText("已办理");
						btn.setClickable(false);
						versionCodeBtn.setClickable(false);
					}
					// Shows the server's message on success as well as on failure.
					MyToast.show(BusinessHDetailActivity.this, resBean.getMessage());
					// Waits one second so the toast can be seen, then broadcasts
					// "com.brinetor.mobile.wom.IsHand" and closes the screen; this runs off the UI
					// thread.
					new Thread() {

						@Override
						public void run() {
							try {
								sleep(1000);
								Intent intent = new Intent();
								intent.setAction("com.brinetor.mobile.wom.IsHand");

								sendBroadcast(intent);
								finish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();

				} else {
					// On failure the buttons and ishandOrUnhand stay as they were, so the user can
					// retry.
					Toast.makeText(BusinessHDetailActivity.this, resBean.getMessage(),
							1000).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int erroId) {
				// A network error leaves the buttons unchanged, so OK can be tapped again with the
				// same code.
				LoadingDialog.dismissDialog(BusinessHDetailActivity.this);
				MyToast.show(BusinessHDetailActivity.this, "网络连接失败！");
			}
		});

	}
}
