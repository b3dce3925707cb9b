/*
 * Measures wall-clock seconds since construction and, once start() is called, broadcasts the
 * formatted elapsed time under SPEAK_TIME_ACTION once per second. In UnicomNotification, a
 * receiver for that action puts the text into the call notification.
 */
package com.garbefen.wom.wifi.module.call.comm;

import android.content.Context;
import android.content.Intent;

import com.garbefen.wom.wifi.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器
 * 
 * 
 */
public class SpeakTimer {

	public static final String SPEAK_TIME_ACTION = "com.garbefen.wom.wifi.module.call.comm.SpeakTimer";

	private Context mContext;

	private Timer mTimer;

	private Long mStartTime;
	private Long mPassageTime;

	/**
	 * @param context 用于发送通话时长广播
	 */
	public SpeakTimer(Context context) {
		super();
		this.mContext = context;
		mPassageTime = 0l;
		// The start time is fixed here and not in start(). Calling start() again restarts the
		// ticks but keeps counting from construction.
		mStartTime = System.currentTimeMillis();
	}

	public void start() {
		// Cancels any earlier timer so that two tasks never broadcast side by side.
		if (mTimer != null) {
			stop();
		}
		mTimer = new Timer();
		mTimer.schedule(new ScheduleRunTask(), 1000, 1000);
	}

	public void stop() {
		mTimer.cancel();
	}

	class ScheduleRunTask extends TimerTask {

		@Override
		public void run() {
			synchronized (mStartTime) {
				long now = System.currentTimeMillis();
				// Integer division drops milliseconds: 65,900 ms elapsed gives 65 seconds.
				mPassageTime = (now - mStartTime) / 1000;
				Intent intent = new Intent(SPEAK_TIME_ACTION);
				intent.putExtra("SpeakTime",
						DateUtil.timeSecondToString(mPassageTime));
				mContext.sendBroadcast(intent);
			}
		}

	}

	public Long getmPassageTime() {
		return mPassageTime;
	}

}
