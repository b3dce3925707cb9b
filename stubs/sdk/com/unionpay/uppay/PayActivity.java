// Stand-in for com.unionpay.uppay.PayActivity (UnionPay SDK's payment screen). Plain: no payment
// can be made here, so it answers "cancel" in the "pay_result" extra and closes. Only a test's own
// call to answer() may change the next answer (e.g. "success" or "fail").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static String sNextAnswer;

	/** Test entry: the answer the next payment screen gives. */
	public static void answer(String payResult) {
		sNextAnswer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = sNextAnswer != null ? sNextAnswer : "cancel";
		sNextAnswer = null;
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
