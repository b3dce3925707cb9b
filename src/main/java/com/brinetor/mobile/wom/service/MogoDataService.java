/*
 * On each start command, all locally stored records are read through MogoDataHelper and packed
 * into one string. That string, the logged-in phone number and device fields go into a
 * MogoDataReqBean, which is sent through HttpTools. When the response reports success the local
 * records are cleared, so a failed upload keeps them for the next start. The service stops itself
 * after any response or error, but not when there were no records to send.
 */
package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.bean.comm.MogoDataReqBean;
import com.brinetor.mobile.wom.db.mogo.MogoData;
import com.brinetor.mobile.wom.db.mogo.MogoDataHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import java.util.List;

/**
 * 通用数据上传服务，上传成功后清空本地数据
 * 
 *
 */
public class MogoDataService extends Service {
	protected static final String TAG = MogoDataService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		MLog.d(TAG, "onStartCommand()");
		upload();
		// Keeps the framework's default restart behaviour; the upload itself finishes
		// asynchronously in the listener below.
		return super.onStartCommand(intent, flags, startId);
	}

	private void upload() {
		// 统计信息
		final MogoDataHelper mogoDataHelper = MogoDataHelper
				.getHelper(MogoDataService.this);
		// The helper is final so the response callback can clear the same store after a successful
		// upload.
		List<MogoData> mogoDatas = mogoDataHelper.queryAllMogoData();

		// On a null or empty list no request is made and stopSelf is never called from here.
		if (mogoDatas != null && mogoDatas.size() > 0) {
			StringBuilder sb = new StringBuilder();
			// Each record becomes "code,timeLog,type;", so two records give
			// "c1,t1,ty1;c2,t2,ty2;".
			for (MogoData md : mogoDatas) {
				sb.append(md.getCode() + ",");
				sb.append(md.getTimeLog() + ",");
				sb.append(md.getType() + ";");
			}
			String ui = "";
			if (sb.length() > 0) {
				// Drops the trailing semicolon, so the two-record example ends as
				// "c1,t1,ty1;c2,t2,ty2".
				ui = sb.substring(0, sb.length() - 1);
				MLog.d(TAG, "ui:" + ui);
			}

			MogoDataReqBean mogoDataBean = new MogoDataReqBean();
			// The static getter returns "" when the user is not logged in, so records can be sent
			// without a number.
			mogoDataBean.setNum(UserInfoSharedPreferences
					.getPhoneNumber(MogoDataService.this));

			mogoDataBean.setMod(MobileInfoUtils.getModel());
			mogoDataBean.setMa(Build.BRAND);
			mogoDataBean.setOsv(MobileInfoUtils.getSysVersion());
			mogoDataBean.setUi(ui);

			HttpTools.addRequest(MogoDataService.this, mogoDataBean,
					new HttpTools.ResponseListener() {

						@Override
						public void onResponse(String response, int code) {

							MLog.d(TAG, "response:" + response);

							BaseResponseBean bean = new BaseResponseBean(
									response);

							// Only a successful response deletes the local data; any other result
							// leaves it to be sent again.
							if (bean.isSuccess()) {

								mogoDataHelper.clearMogoData();
							}

							// Stops the service after every response, whether or not the data was
							// cleared.
							MogoDataService.this.stopSelf();
						}

						@Override
						public void onErrorResponse(VolleyError erro, int code) {

							MLog.d(TAG, "onErrorResponse error:"
									+ erro.getMessage());

							MogoDataService.this.stopSelf();
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
