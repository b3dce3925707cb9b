/*
 * Runs a portal logoff on a background thread. doLogoff prepares a WlanUtil holding only the
 * logoff URL and starts a thread; run sends the request, copies message type, date, response code
 * and logoff URL into a LogoffBean and hands it with an error code to setLogoffMessage.
 */
package com.brinetor.mobilewlan.thread;

import android.util.Log;

import com.brinetor.mobilewlan.bean.LogoffBean;
import com.brinetor.mobilewlan.service.WlanInterface;
import com.brinetor.mobilewlan.util.WlanUtil;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * wlan登录 注销
 */
public class WlanLogoff implements Runnable {
	private static final String TAG = "WlanLogoffRunnable";
	private WlanUtil wlanUtil;
	// 联通接口
	private WlanInterface wlanInterface;

	public WlanLogoff(WlanInterface wlanInterface) { 
		this.wlanInterface = wlanInterface;
	}

	@Override
	public void run() {
		LogoffBean bean=null; 
		// Same codes as login: 0 on success, 1 to 4 by exception type, with a null bean on any
		// error.
		int err = 0;
		long requestTime = System.currentTimeMillis();
		try {
			wlanUtil.doLogout();
			bean = new LogoffBean();
			bean.setRequestTime(requestTime);
			bean.setMessageType(wlanUtil.getMssageType());
			bean.setDate(wlanUtil.getDate());
			bean.setResponseCode(wlanUtil.getRepCode());
			bean.setLogoffUrl(wlanUtil.getLogoffUrl());
		} catch (IOException e) {
			err = 1; 
			Log.e(TAG, e.toString(), e);
		} catch (SAXException e) {
			err = 2;
			Log.e(TAG, e.toString(), e);
		} catch (ParserConfigurationException e) {
			err = 3;
			Log.e(TAG, e.toString(), e);
		} catch (URISyntaxException e) {
			err = 4;
			Log.e(TAG, e.toString(), e);
		}
		wlanInterface.setLogoffMessage(bean, err);
		
	}

	public void doLogoff(String logoffUrl) { 
		// city stays empty, so doLogout skips the ah parameters and requests the URL as given.
		wlanUtil = new WlanUtil();  
		wlanUtil.setLogoffUrl(logoffUrl); 
		Thread thread = new Thread(this);
		thread.start();
	}

}
