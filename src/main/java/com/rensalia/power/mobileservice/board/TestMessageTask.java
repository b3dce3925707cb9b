/*
 * Polls the test service on a background thread for the latest status message and forwards each
 * newer message for one command id to the observer on the UI thread. Polling stops on
 * cancellation, on a remote, JSON or interrupt error, or when a newer message for another command
 * appears. The observer supplies the service once at start and is told of cancellation with a null
 * argument.
 */
package com.rensalia.power.mobileservice.board;

import android.os.AsyncTask;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.rensalia.power.mobileservice.log.MLog;
import com.rensalia.power.mobileservice.service.ITestService;

import org.json.JSONException;
import org.json.JSONObject;

public class TestMessageTask extends AsyncTask<Object, Object, Object>{
	
	private int id;
	private ServiceMessageObserver mServiceMessageObserver;
	private int interval;

	private static final String TAG = "TestMessageTask";
	
	public TestMessageTask(int id, ServiceMessageObserver callback, int interval){
		this.id = id;
		this.mServiceMessageObserver = callback;
		this.interval = interval;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Messages stamped at or before the task's start are never delivered; after that, oldTime
		// tracks the last delivered msgTime, so a repeated message is skipped.
		long oldTime = System.currentTimeMillis();
		ITestService testService = mServiceMessageObserver.getTestService();
		
		while(true && !isCancelled()){
			
			try {
				// A null reply or an empty JSON object only waits another interval.
				String reciever = testService.nowMessage();
				if(reciever!=null){
					JSONObject json = new JSONObject(reciever);
					
					if(json.length() > 0){
						long time = json.getLong(EPTestMessage.MSG_TIME);
						int commId = json.getInt(EPTestMessage.COMM_ID);
						// a newer message for another command ends this task
						if(commId!=this.id && time > oldTime){
							return null;
						}
						if(time > oldTime && commId == this.id){
							oldTime = time;
							this.publishProgress(json);
						} 
						
					} 
					
				}
				
				if(!isCancelled()){
					// interval is in milliseconds; cancel(true) interrupts this sleep, which ends
					// the loop through the InterruptedException branch.
					Thread.sleep(this.interval);
				}
				
			} catch (DeadObjectException ex){
				MLog.e(TAG, ex.toString(), ex);
				break;
			} catch (RemoteException e) {
				MLog.e(TAG, e.toString(), e);
				break;
			} catch (JSONException e) {
				MLog.e(TAG, e.toString(), e);
				break;
			} catch (InterruptedException e) {
				MLog.e(TAG, e.toString(), e);
				break;
			}
		}

		return null;
	}

	@Override
	protected void onCancelled() {
		mServiceMessageObserver.onListenerTaskCancelled(null);
		MLog.d(TAG, "onCancelled()");
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		MLog.d(TAG, "onPostExecute()");
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	
	
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// values[0] is the JSONObject published from doInBackground.
		mServiceMessageObserver.dateChanged(values[0]);
		super.onProgressUpdate(values);
	}
	
	
	
	

}
