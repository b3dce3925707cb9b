/*
 * Runs one shared background reader over the device log (logcat limited to the "SignalStrength"
 * tag at warning level) and parses the numbers after "getGsmDbm=" and "getDbm=" into fields.
 * Changes to the dbm value are pushed to the registered listeners. getSamsungSignal creates the
 * instance and starts the thread on first use, then counts the caller and stores its listener.
 * Each caller later calls finish; when the count reaches zero, finish sets done, writes a log line
 * to wake the blocked reader, joins the thread and clears the instance. The instance, the counter
 * and the listener list are static and shared by every caller.
 */
package com.rensalia.power.wow.samsung;

import android.util.Log;

import com.rensalia.power.wow.log.MLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SamsungSignal {

	private final static String TAG = "SamsungSignal";

	private static SamsungSignal mSamsungSignal;
	/**
	 * Counts getSamsungSignal calls not yet balanced by finish; at zero or below the reader is
	 * stopped.
	 */
	private final static AtomicInteger usageCounter = new AtomicInteger(0);
	
	private Thread thread;
	/**
	 * Once true, the reader leaves its loop on the next line it reads, whatever that line holds.
	 */
	private boolean done = false;

	private static List<SamsungSignalListener> listeners = new ArrayList<SamsungSignalListener>();

	/**
	 * Both readings start at -113 and keep that value until a matching log line is parsed.
	 */
	private int gsmDbm = -113;
	private int dbm = -113;

	/**
	 * The thread starts as soon as the object exists, so instances are only made through
	 * getSamsungSignal.
	 */
	private SamsungSignal() {
		this.done = false;
		if (thread == null) {
			thread = new Thread(new SamsungSigalRunnalbe());
		}
		thread.start();
	}

	/**
	 * 获得信号强度对象
	 * 
	 * @return
	 */
	public static synchronized SamsungSignal getSamsungSignal(SamsungSignalListener listener) {
		if (mSamsungSignal == null) {
			mSamsungSignal = new SamsungSignal();
		}
		usageCounter.incrementAndGet();
		// The listener is added even if it is already in the list, so each registration needs its
		// own finish call to bring the counter back down.
		MLog.d(TAG,"add:"+listener.getClass().getName());
		listeners.add(listener);
		return mSamsungSignal;
	}

	/**
	 * 处理完成使用结束
	 */
	public void finish(SamsungSignalListener listener) {
		removeListener(listener);
		// The counter falls on every call, whether or not the listener was found in the list.
		if (usageCounter.decrementAndGet() <= 0)
		{
			// done is set before the wake-up line is written, so the reader already sees it when
			// readLine returns.
			done = true;
			// 写入一条日志以唤醒正在读取logcat的线程
			Log.w("SignalStrength", "STATE=STOP");

			if (thread != null) {
				try {
					// Waits until the reader has ended and run its cleanup, which destroys the
					// logcat process.
					thread.join();
				} catch (InterruptedException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
				thread = null;
			}
			// Clearing the instance lets the next getSamsungSignal build a new one with a fresh
			// thread.
			mSamsungSignal = null;
		}
	}
	private void removeListener(SamsungSignalListener listener) {
		// indexOf matches by equals and removes only the first match.
		int i = listeners.indexOf(listener);
		if(i>-1){
			MLog.d(TAG,"remove:"+listener.getClass().getName());
			listeners.remove(i);
		}
	}

	private void notifyChanged(int dbm) {
		// Runs on the reader thread, and listeners are called one after another before the next
		// log line is read.
		for (SamsungSignalListener listener : listeners) {
			listener.onSamsungSignalChanged(dbm);
		}
	}
	/**
	 * 获得gsm dbm
	 * @return
	 */
	public int getGsmDbm() {
		return gsmDbm;
	}

	public int getDbm() {
		return dbm;
	}

	private class SamsungSigalRunnalbe implements Runnable {

		public void run() {
			Process logcatProc = null;
			BufferedReader reader = null;
			try {
				// The filter "SignalStrength:W" keeps warning-or-higher lines from that tag, and
				// "*:S" silences every other tag.
				logcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "SignalStrength:W", "*:S" });
				reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));

				String line = null;
				while (true) {
					line = reader.readLine();
					// A null line means logcat's output has ended; once done is set, any line ends
					// the loop through the else branch.
					if (line != null && !done) {
						// The key must not sit at position 0. For "…): getGsmDbm=-85", the
						// substring from the key is "getGsmDbm=-85", which splits into
						// ["getGsmDbm", "-85"], so gsmDbm becomes -85. Any trailing text after the
						// number makes parseInt fail, and the line is only logged.
						if (line.indexOf("getGsmDbm") > 0) {
							String temp[] = line.substring(line.indexOf("getGsmDbm")).split("=");
							if (temp.length > 1) {
								try {
									gsmDbm = Integer.parseInt(temp[1]);
								} catch (Exception e) {
									Log.e(TAG, "gsmDbm 解析错误", e);
								}
							}
						} else if (line.indexOf("getDbm") > 0) {
							String temp[] = line.substring(line.indexOf("getDbm")).split("=");
							if (temp.length > 1) {
								try {
									int newDbm = Integer.parseInt(temp[1]);
									// Only a changed dbm triggers listeners, while gsmDbm is
									// updated silently.
									if (newDbm != dbm) {
										dbm = newDbm;
										notifyChanged(dbm);
									}
								} catch (Exception e) {
									Log.e(TAG, "dbm 解析错误", e);
								}
							}
						} else if (line.indexOf("STATE=STOP") > 0 && done) {
							MLog.d(TAG, "退出循环");
							break;
						}
					} else {
						break;
					}
				}
				MLog.d(TAG, "成功退出");
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			} finally {
				// Destroying the process in finally stops logcat on every exit path, including
				// after an exception.
				if (logcatProc != null) {
					logcatProc.destroy();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
				}
			}
		}
	}
}
