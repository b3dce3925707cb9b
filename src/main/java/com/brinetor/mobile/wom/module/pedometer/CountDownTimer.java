package com.brinetor.mobile.wom.module.pedometer;

/**
 * 倒计时：每隔 countDownInterval 回调 onTick，到时回调 onFinish（系统 CountDownTimer）
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
