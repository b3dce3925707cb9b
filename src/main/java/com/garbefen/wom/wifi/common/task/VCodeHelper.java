/*
 * Requests a verification code for a phone number through PublicApi on a background task, one
 * request at a time. The task shows a loading dialog on the activity given at construction and
 * toasts the outcome. It then posts a VCodeEvent with status and message on the default EventBus
 * and clears mVCodeTask so another request can start.
 */
package com.garbefen.wom.wifi.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.calvetor.unicomcall.api.model.RequestResult;
import com.calvetor.unicomcall.hessian.PublicApi;
import com.garbefen.wom.wifi.common.event.VCodeEvent;

import de.greenrobot.event.EventBus;

public class VCodeHelper {
	
	private static final String TAG = VCodeHelper.class.getSimpleName();
	
	private Activity mAct;
	private VCodeTask mVCodeTask;
	
	public VCodeHelper(Activity act) {
		mAct = act;
	}
	
	public void getVCode(String phoneNumber) {
		
		// Requests made while one is already running are ignored.
		if(mVCodeTask == null) {
			mVCodeTask = new VCodeTask();
			mVCodeTask.execute(phoneNumber);
		}
	}
	
	/**
	 * 获取验证码
	 */
	private class VCodeTask extends AsyncTask<String, Void, RequestResult> {

		@Override
		protected void onCancelled() {
			mVCodeTask = null;
		}

		@Override
		protected void onPreExecute() {
			if (mAct != null)
				LoadingDialog.showDialog(mAct);
		}

		@Override
		protected RequestResult doInBackground(String... params) {

			PublicApi api = new PublicApi();
			return api.getVerifyCode(params[0]);
		}

		@Override
		protected void onPostExecute(RequestResult reqResult) {
			LoadingDialog.dismissDialog(mAct);
			
			VCodeEvent vCodeEvent = new VCodeEvent();
			
			// On success the message is the result's example string, and on failure it is the
			// server's error message. Both are shown in a toast.
			if(reqResult.isCorrect()) {
				vCodeEvent.status = true;
				// 返回示例
				vCodeEvent.message = reqResult.getString("example");
				
				MyToast.show(mAct, vCodeEvent.message);
			} else {
				vCodeEvent.status = false;
				vCodeEvent.message = reqResult.getMsg();
				
				MLog.d(TAG, "fail msg:" + vCodeEvent.message);
				
				MyToast.show(mAct, vCodeEvent.message);
			}
			
			EventBus.getDefault().post(vCodeEvent);
			
			mVCodeTask = null;
		}
	}
}
