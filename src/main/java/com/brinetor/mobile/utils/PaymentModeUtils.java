/*
 * Starts a payment by mode; only the UnionPay mode UPPAY is handled, by passing the UpPay serial
 * number and type to UPPayAssistEx with PayActivity.
 */
package com.brinetor.mobile.utils;

import android.app.Activity;

import com.brinetor.mobile.wom.bean.payment.UpPay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PaymentModeUtils{
	
	private static final String TAG = PaymentModeUtils.class.getSimpleName();
	
	/*** 银联支付模式 */
	public static final int UPPAY 	= 2;

	/** 支付状态码，0成功，1失败，2操作重复，-1用户取消*/
    public static final int SUCCESS	= 0;
    public static final int FAIl 	= 1;
    public static final int REPEAT 	= 2;
    public static final int CANCEL 	=-1;

	public static void PayMent(Activity activity, int mPayMode, Object obj){
		// Other mode values fall through without doing anything; for UPPAY, obj must be an UpPay
		// or the cast throws.
		switch (mPayMode) {
			case UPPAY:
				PaymentModeUtils.startPayByJAR(activity,(UpPay)obj);
				break;
		}
	}
	
	private static void startPayByJAR(Activity a,UpPay pay) {
		MLog.d(TAG, "serialNumber："+pay.getTn()+",type："+pay.getType());
		UPPayAssistEx.startPayByJAR(a, PayActivity.class, null, null, pay.getTn(), pay.getType());
		
	}
}
