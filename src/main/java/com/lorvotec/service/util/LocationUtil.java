/*
 * Wraps a location client in a process-wide singleton that reports locations to one registered
 * callback. getInstance builds the client and its listener, start() configures and starts periodic
 * updates, and stop() clears the running flag and stops the client on a background thread. All
 * state is static and shared, and the listener forwards a location only while the running flag is
 * set.
 */
package com.lorvotec.service.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvotec.comm.IMainService;
import com.lorvotec.service.business.IGpsControl;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationUtil implements IGpsControl
{
    private static final String TAG = "MCollect";
    private static LocationClient mLocClient;
    private static BDLocation mlocData = null;
    private static IMainService.OnReceiveLocation mOnReceiveLocation;
    private static LocationUtil mLocationUtil;
    private static AtomicBoolean isStart = new AtomicBoolean(false);

    /**
     * The client is created only when the first call comes from the UI thread; otherwise the
     * instance is still made but mLocClient stays null, and start() then does nothing. Later calls
     * return the same instance without using the context.
     */
    public static LocationUtil getInstance(Context context) {
		if (mLocationUtil == null) {
			if (MobileUtil.isUIThread()==true) {
				mlocData = null;
				mLocClient = new LocationClient(context);
				mLocClient.registerLocationListener(new BDLocationListener() {
				    
				    @Override
				    public void onReceivePoi(BDLocation poiLocation) {
				    }
				    
				    @Override
				    public void onReceiveLocation(BDLocation location) {
				        if (location != null) {
				            // Locations with latitude or longitude of 1 or less are dropped, e.g.
				            // (0.0, 0.0); only the others update mlocData.
				            if ((location.getLatitude()> 1) && (location.getLongitude()> 1)) {
				                mlocData = location;
				                if (mOnReceiveLocation != null && isStart.get()) {
				                    mOnReceiveLocation.onLocation(mlocData.getLongitude(),
				                        mlocData.getLatitude(),
				                        mlocData.getLocType() == BDLocation.TypeGpsLocation,
				                        mlocData.getRadius(),
				                        mlocData.getAltitude(),
				                        mlocData.getSpeed());                                                        
				                }
				            }
				        }
				    }
				});
			}
			mLocationUtil = new LocationUtil();
		}
		return mLocationUtil;
	}
    
    /**
     * Locks the same monitor as stop()'s worker thread, so a start and a pending stop run one
     * after the other. Does nothing while already running; the flag is set before the client
     * starts so that the first location is forwarded.
     */
    public synchronized void start(int scanSPan,String type) {
        
        try {
            if (mLocClient != null && (isStart.get() == false)) {
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType(type); //设置坐标类型
                option.setScanSpan(scanSPan);
                mLocClient.setLocOption(option);
                Log.d(TAG, "GPS打开");
                isStart.set(true);
                mLocClient.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setOnReceiveLocation(IMainService.OnReceiveLocation onReceiveLocation) {
        mOnReceiveLocation = onReceiveLocation;
    }
    
    public synchronized void stop() {
        
        // Stopping runs on a new thread, so the call returns before the client has stopped; the
        // flag is cleared at once, and a start() made meanwhile keeps the client running.
        isStart.set(false);
        new Thread() {
            public void run() {
                synchronized (LocationUtil.this) {
                    try {
                        if (mLocClient != null && !isStart.get()) {
                            Log.d(TAG, "GPS关闭");
                            mLocClient.stop();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
        
    }
}
