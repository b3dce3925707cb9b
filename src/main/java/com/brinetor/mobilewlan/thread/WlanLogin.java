/*
 * Runs a portal login on a background thread and reports the outcome to a WlanInterface callback.
 * doLogin stores the credentials in a new WlanUtil and starts a thread on this Runnable. run
 * performs the login, copies the parsed reply fields into a LoginBean and passes it with an error
 * code to setLoginMessage.
 */
package com.brinetor.mobilewlan.thread;

import android.util.Log;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobilewlan.bean.LoginBean;
import com.brinetor.mobilewlan.service.WlanInterface;
import com.brinetor.mobilewlan.util.WlanUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * wlan登录
 */
public class WlanLogin implements Runnable {
	private static final String TAG = "WifiLoginRunnable";

	private WlanUtil wlanUtil;
	// 联通接口
	private WlanInterface wlanInterface;

	public WlanLogin(WlanInterface wlanInterface) {
		this.wlanInterface = wlanInterface;
	}

	@Override
	public void run() { 
		LoginBean bean = null;
		// 0 on success, otherwise 1 to 4 by exception type. Any error skips building the bean, so
		// the callback then gets null. A missing LoginURL arrives as SAXException and gives 2.
		int err = 0;
		// Taken before the network calls, so the bean records when the request began.
		long requestTime = System.currentTimeMillis();
		String expMessage = "";
		try {
			// 登陆
			wlanUtil.doLogin(); 
			bean = new LoginBean();
			bean.setRequestTime(requestTime);
			bean.setMessageType(wlanUtil.getMssageType());
			bean.setResponseCode(wlanUtil.getRepCode());
			bean.setLogoffUrl(wlanUtil.getLogoffUrl());
			bean.setUserIp(wlanUtil.getUserIp());
			bean.setLoginUrl(wlanUtil.getLoginUrl());
			MLog.writeFileToSD("["+StringUtils.now4Timestamp()+"] LoginBean："+bean.toString());
		} catch (IOException e) {
			err = 1;
			expMessage = getExceptionStack(e);
			Log.e(TAG, e.toString(), e);
		} catch (SAXException e) {
			err = 2;
			expMessage = getExceptionStack(e);
			Log.e(TAG, e.toString(), e);
		} catch (ParserConfigurationException e) {
			err = 3;
			expMessage = getExceptionStack(e);
			Log.e(TAG, e.toString(), e);
		} catch (URISyntaxException e) {
			err = 4;
			expMessage = getExceptionStack(e);
			Log.e(TAG, e.toString(), e);
		}
		MLog.writeFileToSD("["+StringUtils.now4Timestamp()+"] err："+err+",expMessage:"+expMessage);
		// 登陆的结果
		wlanInterface.setLoginMessage(bean, err);
	}
	
	/**
	 * 在新线程中执行登陆
	 * 
	 * @param telnum
	 * @param passwd
	 * @param city
	 */
	public void doLogin(String telnum, String passwd, String city) {
		// Must be set before the thread starts, since run reads it; each call replaces it with the
		// latest credentials.
		wlanUtil = new WlanUtil(telnum, passwd, city);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Prints the stack trace into an in-memory buffer and returns it as text, or an empty string
	 * if that fails.
	 */
	private String  getExceptionStack(Exception e){
		String expMessage="";
		try {  
		    ByteArrayOutputStream buf = new ByteArrayOutputStream();  
		    e.printStackTrace(new PrintWriter(buf, true));  
		    expMessage = buf.toString();  
		    buf.close();  
		} catch (Exception e2) { 
			e2.printStackTrace(); 
		}  
		return expMessage;
	}
}
