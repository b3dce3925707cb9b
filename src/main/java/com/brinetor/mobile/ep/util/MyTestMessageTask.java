/*
 * Polls a test service in the background for its current message and hands new, matching messages
 * to a ServiceMessageObserver on the UI thread. doInBackground loops until cancelled, parses each
 * reply as JSON and publishes it. onProgressUpdate then passes it to dateChanged on whichever
 * observer is registered at that moment. The observer is shared state: the register methods swap
 * it, onPostExecute drops it and onCancelled reports to it, while the polled service is taken from
 * the constructor's observer once, when polling starts.
 */
package com.brinetor.mobile.ep.util;

import android.os.AsyncTask;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.rensalia.power.wow.board.ServiceMessageObserver;
import com.rensalia.power.mobileservice.log.MLog;
import com.rensalia.power.wow.service.ITestService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTestMessageTask extends AsyncTask<Object, Object, Object> {
	private static final String TAG = "TestMessageTask";
	
	/**
	 * Only messages whose commId equals this id are published; setId changes the filter for the
	 * polls that follow.
	 */
	private int id = 0;
	// 消息观察者
	private ServiceMessageObserver mServiceMessageObserver;
	
	private int interval;// 轮询的时间间隔

	public MyTestMessageTask(int id, ServiceMessageObserver mServiceMessageObserver,int interval) {
		this.id = id;
		this.mServiceMessageObserver = mServiceMessageObserver;
		this.interval = interval;
	}

	public void setId(int id) {
		this.id = id;
	}
	

	@Override
	protected Object doInBackground(Object... params) {		
		// Starting from the task's start time means a message stamped at or before it is never
		// published; e.g. starting at 1000, a reply with msgTime 900 is skipped, one with 1500 is
		// published and raises the bar to 1500, so the same reply polled again is not published
		// twice.
		long oldTime = System.currentTimeMillis();
		// Fetched once; a different observer registered later does not change which service is
		// polled.
		ITestService testService = mServiceMessageObserver.getTestService();
		
		while (!isCancelled()) {
			try {
				
				String reciever = testService.nowMessage();
				if (reciever != null) {
					JSONObject json = new JSONObject(reciever);
					int length = json.length();
					if (length > 0) {
						// 返回服务器消息的时间
						long time = json.getLong("msgTime");
						// 返回服务器消息的ID标识
						int commId = json.getInt("commId");
						// A message for another id is skipped after one interval's wait, without
						// moving oldTime forward.
						if (commId!=id) {
							Thread.sleep(interval);
							continue;
						}
						if (time > oldTime && commId==id) { // 消息时间
															// 大于上次消息的返回时间
															// ，才处理
							oldTime = time;
							publishProgress(json);
						}
					}
				}
				// The wait is skipped when cancellation arrived during this pass, so the loop
				// condition can end polling at once.
				if (!isCancelled()){
					// 几秒钟轮询一次
					Thread.sleep(interval);
				}
				continue;
			} 
			catch (DeadObjectException e) {
				MLog.e(TAG, e.toString(), e);
			}  catch (RemoteException e) {
				MLog.e(TAG, e.toString(), e);
			} catch (JSONException e) {
				MLog.e(TAG, e.toString(), e);
			} catch (InterruptedException e) {
				MLog.e(TAG, e.toString(), e);
			}
			// 出现异常时停止轮询
			break;
		}
		return null;
	}
	
	
	@Override
	protected void onCancelled() {
		// Reports cancellation to the observer with null; AsyncTask runs this instead of
		// onPostExecute when the task was cancelled.
		mServiceMessageObserver.onListenerTaskCancelled(null);
		MLog.d(TAG, "onCancelled()");
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		MLog.d(TAG, "onPostExecute()");
		// Releases the observer once polling has ended on its own.
		mServiceMessageObserver = null;
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	
	public void registServiceMessageObserver(
			ServiceMessageObserver mServiceMessageObserver) {
		this.mServiceMessageObserver = mServiceMessageObserver;
	}

	public void unRegistServiceMessageObserver(
			ServiceMessageObserver mServiceMessageObserver) {
		this.mServiceMessageObserver = null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// The null check covers updates that arrive after unRegistServiceMessageObserver or
		// onPostExecute has cleared the observer.
		if (mServiceMessageObserver != null) {
			mServiceMessageObserver.dateChanged(values[0]);
		}
		super.onProgressUpdate(values);
	}

}
