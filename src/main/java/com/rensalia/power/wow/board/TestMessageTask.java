/*
 * Polls ITestService.nowMessage on a background thread at a fixed interval and parses each reply
 * as JSON. It forwards messages with this task's commId and a newer msgTime to the observer's
 * dateChanged on the UI thread. The loop ends on cancel, on a newer message from another commId,
 * or on any remote, JSON or interrupt error. Cancellation then calls the observer's
 * onListenerTaskCancelled.
 */
package com.rensalia.power.wow.board;

import android.os.AsyncTask;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.service.ITestService;

import org.json.JSONException;
import org.json.JSONObject;

public class TestMessageTask extends AsyncTask<Object, Object, Object> {

	private static final String TAG = "TestMessageTask";
	private int id;
	private ServiceMessageObserver mServiceMessageObserver;
	private int interval;

	/**
	 * id is the commId to follow, and interval is the pause between polls in milliseconds.
	 */
	public TestMessageTask(int id,
			ServiceMessageObserver mServiceMessageObserver, int interval) {
		this.id = id;
		this.mServiceMessageObserver = mServiceMessageObserver;
		this.interval = interval;
	}

	
	@Override
	protected Object doInBackground(Object... arg0) {
		// Seeding with the start time drops messages stamped earlier. Start 1000: msgTime 900 is
		// skipped, while 1200 is published and becomes the new mark.
		long oldTime=System.currentTimeMillis();
		// Read once, so the observer must return a usable service before execute is called.
		ITestService its = mServiceMessageObserver.getTestService();
		while (true) {
			try {
				if (isCancelled()) {
					break;
				}
				String reciever = its.nowMessage();
				if (reciever != null) {
					// Text that isn't JSON, or a reply lacking msgTime or commId, throws
					// JSONException and ends polling.
					JSONObject json = new JSONObject(reciever);
					int length = json.length();
					if (length > 0) {
						long time = json.getLong("msgTime");
						int commId = json.getInt("commId");
						// stop polling once the service reports a newer message from a different test
						if(commId!=id && time > oldTime){
							break;
						}
						if (time > oldTime && commId == id) {
							oldTime=time;
							publishProgress(json);
						}
					}
				}
				if(isCancelled()){
					break;
				}
				// The sleep paces polling; cancel(true) interrupts it, which ends the loop through
				// the InterruptedException branch.
				Thread.sleep(interval);
			} catch (DeadObjectException ex) {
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
		// The result is always null, so onPostExecute receives nothing to use.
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
		// values[0] is the JSONObject passed to publishProgress, delivered on the UI thread.
		mServiceMessageObserver.dateChanged(values[0]);
		super.onProgressUpdate(values);
	}

}
