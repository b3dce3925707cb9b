package com.rensalia.power.wow.service.impl;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 手机端信息采集服务
 * 
 * 
 */
public abstract class MobileGPSService extends MobileNetWorkService {

	private static final String TAG = MobileGPSService.class.getSimpleName();

	LocationClient mLocClient;
	/**
	 * Created with the service, so the listener exists before initLoc registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	BDLocation location = null;
	private boolean isLocationClientStop = false;

    /**
     * Requests GPS fixes in gcj02 coordinates every 5000 ms; onCreate calls it before any start.
     */
    private void initLoc() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(5000); // 设置定位5秒钟一次
        mLocClient.setLocOption(option);
    }

	/**
	 * Needs onCreate to have run first; mLocClient is null before then and there is no null check
	 * here.
	 */
	public void startLocClient() {
		mLocClient.start();
		mLocClient.requestLocation();
	}

    public void stopLocClient() {
        Log.d(TAG, "stopLocClient");
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

	@Override
	public void onCreate() {
		super.onCreate();
		initLoc();
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 监听函数，有更新位置的时候，保存位置并通知变化
	 */
	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location1) {
			if (location1 == null)
				return;
			// This flag is never set to true in this class, so every non-null fix is stored and
			// reported.
			if (!isLocationClientStop) {
				// Overwrites the last fix; getLocation returns null until the first fix arrives.
				location = location1;
				notifyGPSInfoChanged();
			}
		}
	}

	/**
	 * Called from the location callback each time a new fix is stored.
	 */
	public abstract void notifyGPSInfoChanged();

	public BDLocation getLocation() {
		return location;
	}
}
