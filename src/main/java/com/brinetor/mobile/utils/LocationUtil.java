/*
 * Keeps one shared Baidu LocationClient and passes its fixes to one registered callback. The first
 * getInstance call builds the client and its listener, but only when it runs on the UI thread;
 * called elsewhere, the instance is cached without a client and start then does nothing. start
 * sets GPS, coordinate type and scan span and starts the client once. stop clears the shared
 * isStart flag at once and stops the client on a background thread. Fixes are always stored but
 * are delivered only while isStart is true.
 */
package com.brinetor.mobile.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvotec.comm.IMainService;
import com.lorvotec.service.business.IGpsControl;
import com.lorvotec.service.util.MobileUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationUtil implements IGpsControl{
	private static LocationClient mLocClient;
	private static BDLocation mlocData = null;
	private static IMainService.OnReceiveLocation mOnReceiveLocation;
	private static LocationUtil mLocationUtil;
	private static AtomicBoolean isStart = new AtomicBoolean(false);
	
	private static final String TAG = "MCollect";
	
	public static LocationUtil getInstance(Context context){
		if(mLocationUtil == null){
			init(context);
			mLocationUtil = new LocationUtil();
		}
		return mLocationUtil;
	}
	private static void init(Context context){
		if(MobileUtil.isUIThread()){
			mlocData = null;
			mLocClient = new LocationClient(context);
			mLocClient.registerLocationListener(
					new BDLocationListener() {
						@Override
						public void onReceivePoi(BDLocation bdLocation) {}
						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							if (bdLocation == null )
								return;
							// Fixes whose latitude or longitude is at most 1 are dropped before
							// being stored; a fix at (0.5, 106.5) never reaches the callback.
							if ((bdLocation.getLatitude() <= 1) || (bdLocation.getLongitude() <= 1))
								return;
							
							mlocData = bdLocation;
							
							if(mOnReceiveLocation != null && isStart.get())
								mOnReceiveLocation.onLocation(mlocData.getLongitude(), mlocData.getLatitude(), mlocData.getLocType() == BDLocation.TypeGpsLocation, mlocData.getRadius(), mlocData.getAltitude(), mlocData.getSpeed());
						}
					}
			);
		}
	}

	@Override
	public synchronized void start(int scanSPan, String type) {
		try{
			if (mLocClient != null && !isStart.get()) {
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType(type);
				option.setScanSpan(scanSPan);
				mLocClient.setLocOption(option);
				Log.d(TAG, "GPS打开");
				// The flag is set before the client starts so that the very first fix is already
				// forwarded by the listener.
				isStart.set(true);
				mLocClient.start();
			}
		}catch (Exception e) {
		}
	}

	@Override
	public void setOnReceiveLocation(IMainService.OnReceiveLocation onRLocation) {
		mOnReceiveLocation = onRLocation;
	}
	
	@Override
	public synchronized void stop() {
		isStart.set(false);
		new Thread(){
			@Override
			public void run() {
				try {
					synchronized (LocationUtil.this) {
						// Locking the same monitor as start and rechecking the flag means that a
						// start running before this thread leaves the client running.
						if (mLocClient != null && !isStart.get()){
							Log.d(TAG, "GPS关闭");
							mLocClient.stop();
						}
					}
				} catch (Exception e) {
				}
			};
		}.start();

	}
}
