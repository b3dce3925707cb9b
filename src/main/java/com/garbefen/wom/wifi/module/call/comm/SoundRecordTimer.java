/*
 * Counts whole seconds from construction on a background Timer and hands the listener the
 * formatted elapsed time on each tick until stop() cancels the timer.
 */
package com.garbefen.wom.wifi.module.call.comm;

import com.garbefen.wom.wifi.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音计时器
 * 
 * 
 */
public class SoundRecordTimer {

	private Timer mTimer;
	private Long mPassageTime;

	private SpeakListener mSpeakListener;

	/**
	 * speak new listener
	 * 
	 * @param mSpeakListener
	 */
	public SoundRecordTimer(SpeakListener mSpeakListener) {
		super();
		this.mSpeakListener = mSpeakListener;
		mPassageTime = 0l;
		mTimer = new Timer();
		// The first tick comes one second after construction, so the listener first receives one
		// second, not zero.
		mTimer.schedule(new ScheduleRunTask(), 1000, 1000);

	}

	public void stop() {
		mTimer.cancel();
	}

	class ScheduleRunTask extends TimerTask {

		@Override
		public void run() {
			synchronized (mPassageTime) {
				// The count goes up once per tick and does not read the clock, so delayed ticks
				// show less time than has really passed.
				mPassageTime++;
				// 已经过时间录音时间
				mSpeakListener.speakTime(DateUtil
						.timeSecondToString(mPassageTime));
			}
		}

	}

	public Long getmPassageTime() {
		return mPassageTime;
	}

	public interface SpeakListener {
		public void speakTime(String time);
	}

}
