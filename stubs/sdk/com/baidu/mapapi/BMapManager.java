// Stand-in for com.baidu.mapapi.BMapManager (Baidu map SDK v2). Plain: there is no map engine or
// key server; init keeps the key and listener and succeeds, reporting no error.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context mContext;
	private String mKey;
	private MKGeneralListener mListener;
	private boolean mStarted;

	public BMapManager(Context context) {
		mContext = context;
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		mKey = strKey;
		mListener = listener;
		mStarted = true;
		return true;
	}

	public boolean start() {
		mStarted = true;
		return true;
	}

	public boolean stop() {
		mStarted = false;
		return true;
	}

	public void destroy() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}
}
