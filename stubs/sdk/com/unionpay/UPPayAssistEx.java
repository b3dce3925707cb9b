// Stand-in for com.unionpay.UPPayAssistEx (UnionPay SDK): starts the payment screen for a
// transaction number; its answer comes back to the caller's onActivityResult in "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int PAY_REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, PAY_REQUEST_CODE);
		return 0;
	}
}
