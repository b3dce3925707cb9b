package com.brinetor.mobile.wom.module.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.pedometer.bean.PeodometerData;
import com.brinetor.mobile.wom.module.pedometer.bean.PeodometerDataReqBean;
import com.brinetor.mobile.wom.module.pedometer.stepserviceprovider.PersonProviderHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 计步服务：按步数传感器计步，每小时把这段时间的步数上传(run_uploadData)，上传失败的时段下次一起上传。
 * 绑定后用 Messenger 通信：MSG_FROM_CLIENT 回复 MSG_FROM_SERVER(步数)，REQUEST_SERVER 立即上传。
 */
public class StepService extends Service implements SensorEventListener {
	private static final String TAG = StepService.class.getSimpleName();
	private static final long UPLOAD_INTERVAL = 60 * 60 * 1000;

	private SensorManager sensorManager;
	private CountDownTimer uploadTimer;
	private int step = 0;
	private String startTime;
	private List<PeodometerData> unUploaded = new ArrayList<PeodometerData>();

	private Messenger messenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_FROM_CLIENT:
				Message reply = Message.obtain(null, Constant.MSG_FROM_SERVER);
				Bundle data = new Bundle();
				data.putInt("step", step);
				reply.setData(data);
				try {
					if (msg.replyTo != null) {
						msg.replyTo.send(reply);
					}
				} catch (RemoteException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
				break;
			case Constant.REQUEST_SERVER:
				uploadData();
				break;
			}
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		startTime = now();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		uploadTimer = new CountDownTimer(UPLOAD_INTERVAL, UPLOAD_INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				uploadData();
				start();
			}
		};
		uploadTimer.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 步数检测器每检测到一步回调一次
		step++;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 结束当前时段，上传所有未上传的时段
	 */
	private void uploadData() {
		String now = now();
		if (step > 0) {
			unUploaded.add(new PeodometerData(startTime, now, step));
		}
		step = 0;
		startTime = now;
		if (unUploaded.isEmpty()) {
			return;
		}
		final List<PeodometerData> sending = new ArrayList<PeodometerData>(unUploaded);
		PeodometerDataReqBean reqBean = new PeodometerDataReqBean();
		reqBean.num = PersonProviderHelper.query(this);
		reqBean.ti = now;
		reqBean.list = sending;
		HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				if (new BaseResponseBean(response).isSuccess()) {
					unUploaded.removeAll(sending);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, int code) {
				MLog.e(TAG, error.toString());
			}
		});
	}

	private String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
		uploadTimer.cancel();
	}
}
