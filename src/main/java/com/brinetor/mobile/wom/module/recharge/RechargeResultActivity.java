/*
 * Shows the outcome screen after a successful payment: the recharged number, the amount and a tip,
 * all read from the launching intent's extras. initData reads them, renders them through
 * setParamsText and then stores the recharged number in shared preferences under
 * "PhoneNumberRecharge". The confirm button only finishes the screen.
 */
package com.brinetor.mobile.wom.module.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.module.recharge.bean.Money;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_phone_recharge_result)
public class RechargeResultActivity extends BaseActivity {

	private static final String TAG = RechargeResultActivity.class
			.getSimpleName();

	@ViewById(R.id.ui_actionbar_phone_recharge_result)
	private UIActionBar mUIActionBar;

	@ViewById(R.id.phone_number_text)
	private TextView mPhoneNumberText;

	@ViewById(R.id.recharge_money_text)
	private TextView mRechargeMoneyText;

	@ViewById(R.id.btn_sure)
	private Button mSureBtn;

	@ViewById(R.id.kindly_reminder_text)
	private TextView mKindlyReminderText;

	private String mRechargeNumber;

	private Money mMoney;
	private String mTip;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getString(R.string.rechargte_result));
	}

	@Override
	public void addListener() {
		super.addListener();
		mSureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();

		Intent intent = getIntent();
		mRechargeNumber = intent.getStringExtra("RechargeNumber");
		mMoney = (Money) intent.getSerializableExtra("Money");
		mTip = intent.getStringExtra("Tip");

		setParamsText();

		SharedPreferencesUtil.putString(this, "PhoneNumberRecharge",
				mRechargeNumber);
	}

	private void setParamsText() {

		// The "%" position is found in the template before formatting, so it marks where the
		// formatted amount begins. The color span then runs to one character before the end of the
		// formatted text, leaving the last character uncolored.
		String rechargeMoneyStr = getString(R.string.recharge_xx_yuan);
		int color = getResources().getColor(R.color.orange);
		int index = rechargeMoneyStr.indexOf("%");
		// Uses the face amount Rm, the same value the confirmation screen shows as the recharge
		// amount.
		rechargeMoneyStr = String.format(rechargeMoneyStr, mMoney.getRm());
		SpannableStringBuilder style = new SpannableStringBuilder(
				rechargeMoneyStr);
		style.setSpan(new ForegroundColorSpan(color), index,
				rechargeMoneyStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String phoneNumber = mRechargeNumber;
		// Only an 11-digit number is split into 3-4-4 groups, so "12345678901" becomes "123 4567
		// 8901". Null or any other length is shown unchanged.
		if (null != mRechargeNumber && mRechargeNumber.length() == 11) {
			phoneNumber = formatNum(0, 3) + " " + formatNum(3, 7) + " "
					+ formatNum(7, 11);
		}
		mPhoneNumberText.setText(phoneNumber);
		mRechargeMoneyText.setText(style);
		mKindlyReminderText.setText(mTip);
	}

	/**
	 * Returns the part of the recharge number between start and end.
	 */
	private String formatNum(int start, int end) {
		// Safe to call only after the 11-character length check in setParamsText, since the fixed
		// indexes go up to 11.
		return mRechargeNumber.substring(start, end);
	}
}
