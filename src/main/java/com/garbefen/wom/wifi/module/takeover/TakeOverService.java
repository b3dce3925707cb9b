package com.garbefen.wom.wifi.module.takeover;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the WiFi phone's take-over of the dialler running while it is switched on
 * (MultiSharedPre.isTakeOver); it holds no work of its own beyond staying started.
 */
public class TakeOverService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
