/*
 * Application that binds WlanService when the process starts and keeps the returned IWlanService
 * proxy in a public field for other components. Binding finishes asynchronously, so service stays
 * null until onServiceConnected runs and callers must check it before use. onTerminate unbinds the
 * same connection object.
 */
package com.brinetor.mobilewlan;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.brinetor.mobilewlan.service.IWlanService;
import com.brinetor.mobilewlan.service.WlanService;

public class MyApplication extends Application {
	protected static final String TAG = MyApplication.class.getSimpleName();
	
	public IWlanService service;
	@Override
	public void onCreate() {
		Intent intent = new Intent(this, WlanService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		super.onCreate();
	}
	
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder binder) {
			service = IWlanService.Stub.asInterface(binder);
			Log.i(TAG, "service绑定成功！");
		}
	};
	
	@Override
	public void onTerminate() {
		unbindService(conn);
		super.onTerminate();
	}
}
