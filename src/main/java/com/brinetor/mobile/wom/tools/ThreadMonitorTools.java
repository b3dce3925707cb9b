/*
 * Runs tasks on a shared cached thread pool and lets one submitted task be cancelled later.
 * Monitor keeps only the Future of the latest submission. stopThread cancels it with interruption,
 * and if the cancel succeeds it calls the registered ThreadInterruptNotify; ProgressCancelNotify
 * is told whenever a not-yet-cancelled task was pending. suc holds the last cancel outcome, which
 * MetaDataUtils.notifyControl resets to false.
 */
package com.brinetor.mobile.wom.tools;

import com.brinetor.mobile.util.log.MLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadMonitorTools {
	private static ThreadMonitorTools singleInstance = new ThreadMonitorTools();
	ExecutorService transThread = Executors.newCachedThreadPool();
	/**
	 * Each call to Monitor overwrites this, so earlier tasks can no longer be stopped through
	 * stopThread.
	 */
	Future transPending;

	private boolean suc = false;

	private ThreadMonitorTools() {
	}

	public static ThreadMonitorTools getSingleInstance() {
		return singleInstance;
	}

	public void Monitor(Runnable r) {
		MLog.d("Thread", "请求添加至线程池。。。");
		transPending = transThread.submit(r);
		MLog.d("Thread", "添加至线程池结束。。。");
	}

	public void stopThread() {
		MLog.d("Thread", "请求关闭线程。。。");
		// Does nothing, and notifies no one, when nothing was submitted or the task is already
		// cancelled.
		if (transPending != null && !transPending.isCancelled()) {
			MLog.d("Thread", "关闭线程中。。。");
			if (transPending.isCancelled() && transPending.isDone()) {
				suc = true;
			} else {
				// cancel(true) interrupts a running task; it returns false for a task that already
				// finished, so no interrupt notice is sent then.
				suc = transPending.cancel(true);
			}

			MLog.d("Thread", "关闭线程结束。。。" + suc);
			if (suc && mThreadInterruptNotify != null) {
				mThreadInterruptNotify.notifyControl();
			}
			if (mProgressCancelNotify != null) {
				mProgressCancelNotify.notifyUpdate();
			}
		}
	}

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public interface ThreadInterruptNotify {
		public void notifyControl();
	}
	/**
	 * Static, so one notifier serves the whole process, and the last setter wins.
	 */
	public static ThreadInterruptNotify mThreadInterruptNotify;

	/*
	 * 对象传递给静态变量，然后再保存到其它类中
	 */
	public static void setmThreadInterruptNotify(final ThreadInterruptNotify mThreadInterruptNotify) {
		ThreadMonitorTools.mThreadInterruptNotify = mThreadInterruptNotify;
	}
	
	public interface ProgressCancelNotify {
		public void notifyUpdate();
	}

	public static ProgressCancelNotify mProgressCancelNotify;

	/*
	 * 对象传递给静态变量，然后再保存到其它类中
	 */
	public static void setmProgressCancelNotify(final ProgressCancelNotify mProgressCancelNotify) {
		ThreadMonitorTools.mProgressCancelNotify = mProgressCancelNotify;
	}
}
