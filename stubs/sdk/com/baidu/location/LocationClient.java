// Stand-in for com.baidu.location.LocationClient (Baidu location SDK). Plain: there is no location
// service. The position is the setting `position` (a test may set it; by default a fixed point in
// Beijing, in GCJ-02). It is delivered to the listeners on the main thread once after start() and
// once per requestLocation() while started; a start and a request made together give one fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The position every fix reports. */
	public static volatile BDLocation position = new BDLocation(39.908722, 116.397496, 40f,
			BDLocation.TypeNetWorkLocation);

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private boolean mPending;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			mPending = false;
			if (!mStarted) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(position.copy());
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public LocationClientOption getLocOption() {
		return mOption;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			schedule();
		}
	}

	public void stop() {
		mStarted = false;
		mPending = false;
		mHandler.removeCallbacks(mDeliver);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Asks for one fix; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		schedule();
		return 0;
	}

	private void schedule() {
		if (!mPending) {
			mPending = true;
			mHandler.post(mDeliver);
		}
	}
}
