/*
 * Confirms a phone recharge and runs the payment. initData shows the target number, the face
 * amount Rm and the payable amount Dc from the intent extras. Tapping the button disables it and
 * asks the server for a transaction number, which on success is handed to PaymentModeUtils. The
 * outcome comes back in onActivityResult as a "pay_result" extra. payResult maps it to a code,
 * opens the result screen on success, and reports the code with the transaction data through
 * requestUppayResult.
 */
package com.brinetor.mobile.wom.module.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.PaymentModeUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.payment.UpPay;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.recharge.bean.Money;
import com.brinetor.mobile.wom.module.recharge.bean.TransNumReqNum;
import com.brinetor.mobile.wom.module.recharge.bean.TransNumResBean;
import com.brinetor.mobile.wom.module.recharge.bean.UppayReturnReqBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_phone_recharge_sure)
public class RechargeSureActivity extends BaseActivity {

	private static final String TAG = RechargeSureActivity.class
			.getSimpleName();

	@ViewById(R.id.ui_actionbar_phone_recharge_sure)
	private UIActionBar mUIActionBar;

	@ViewById(R.id.phone_number_text)
	private TextView mPhoneNumberText;

	@ViewById(R.id.recharge_money_text)
	private TextView mRechargeMoneyText;

	@ViewById(R.id.amount_payable_text)
	private TextView mAmountPayableText;

	@ViewById(R.id.btn_sure_recharge)
	private Button mSureRechargeBtn;

	@ViewById(R.id.attribution_text)
	private TextView mAttributionText;

	private String mYuanStr;

	private String mRechargeNumber;

	private Money mMoney;

	/**
	 * Reply from the transaction-number request. requestUppayResult reads tn, bp and onm from it,
	 * so it must be set before any payment result is handled.
	 */
	private TransNumResBean mTransNumResBean;

	private String mTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getString(R.string.phone_recharge));
	}

	@Override
	public void addListener() {
		super.addListener();

		mSureRechargeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UmengUtils.reportEvent(RechargeSureActivity.this,
						"chargethephone_08_06");
				// Disabled to block repeat taps while a request or payment is under way. It is
				// enabled again on a failed reply, on a network error, or when any activity result
				// returns.
				mSureRechargeBtn.setEnabled(false);
				requestTransNum();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		userInfo = new UserInfoSharedPreferences(this);
		mYuanStr = getString(R.string.yuan);

		Intent intent = getIntent();
		mRechargeNumber = intent.getStringExtra("RechargeNumber");
		mMoney = (Money) intent.getSerializableExtra("Money");
		mTip = intent.getStringExtra("Tip");

		mPhoneNumberText.setText(mRechargeNumber);
		mRechargeMoneyText.setText(mMoney.getRm() + mYuanStr);
		// The payable amount Dc can differ from the face amount Rm shown above it.
		mAmountPayableText.setText("￥" + mMoney.getDc());
	}

	private void requestTransNum() {
		LoadingDialog.showDialog(RechargeSureActivity.this);
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				RechargeSureActivity.this);
		TransNumReqNum reqBean = new TransNumReqNum();
		reqBean.setNum(userInfo.getPhoneNumber());
		reqBean.setTel(mRechargeNumber);
		reqBean.setRid(mMoney.getRid());
		reqBean.setWay(2);
		HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				LoadingDialog.dismissDialog(RechargeSureActivity.this);
				MLog.d(TAG, response);
				mTransNumResBean = new TransNumResBean(response);
				if (mTransNumResBean.isSuccess()) {
					UmengUtils.reportEvent(RechargeSureActivity.this,
							"chargethephone_08_06");
					UpPay uppay = new UpPay();
					uppay.setTn(mTransNumResBean.getTn());
					uppay.setType(Configs.UPPAY_TYPE);
					PaymentModeUtils.PayMent(RechargeSureActivity.this, 2,
							uppay);
				} else {
					MyToast.show(RechargeSureActivity.this,
							mTransNumResBean.getMessage());
					mSureRechargeBtn.setEnabled(true);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(RechargeSureActivity.this);
				MyToast.show(RechargeSureActivity.this,
						R.string.connection_server_faild, Toast.LENGTH_SHORT);
				mSureRechargeBtn.setEnabled(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Enabled again for every returned result, even when no data comes back and nothing is
		// reported.
		mSureRechargeBtn.setEnabled(true);
		if (data != null) {
			payResult(data);
		}
	}

	private void payResult(Intent data) {
		String result = data.getExtras().getString("pay_result");
		// Outcome code sent to the server: "success" gives 0, "cancel" gives -1, and "fail" or any
		// other value keeps 1. Only "fail" and "cancel" show a toast, and an unknown value shows
		// nothing.
		int an = 1;
		if (result.equalsIgnoreCase("success")) {
			an = 0;
			toRechargeResultPage();
		} else if (result.equalsIgnoreCase("fail")) {
			MyToast.show(this, R.string.pay_fail, Toast.LENGTH_LONG);
		} else if (result.equalsIgnoreCase("cancel")) {
			an = -1;
			MyToast.show(RechargeSureActivity.this, R.string.pay_cancel,
					Toast.LENGTH_LONG);
		}
		// Runs for every outcome, including success, where toRechargeResultPage has already
		// started the result screen and called finish.
		requestUppayResult(an);
	}

	/**
	 * Passes the same Money, number and tip on to the result screen, then finishes this one so it
	 * is removed from the back stack.
	 */
	private void toRechargeResultPage() {
		Intent intent = new Intent(RechargeSureActivity.this,
				RechargeResultActivity.class);
		intent.putExtra("Money", mMoney);
		intent.putExtra("RechargeNumber", mRechargeNumber);
		intent.putExtra("Tip", mTip);
		startActivity(intent);
		finish();
	}

	private UserInfoSharedPreferences userInfo;

	private void requestUppayResult(int an) {
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				this);
		UppayReturnReqBean reqBean = new UppayReturnReqBean();
		reqBean.setNum(userInfo.getPhoneNumber());
		reqBean.setTel(mRechargeNumber);
		// Reports the payable amount Dc, not the face amount Rm shown as the recharge value.
		reqBean.setPm(mMoney.getDc());
		reqBean.setRid(mMoney.getRid());
		reqBean.setAn(an);
		reqBean.setBp(mTransNumResBean.getBp());
		reqBean.setTn(mTransNumResBean.getTn());
		reqBean.setOnm(mTransNumResBean.getOnm());
		HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {

			// The reply is only logged and errors are ignored, so nothing the user sees depends on
			// this report.
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, response);
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
			}
		});
	}
}
