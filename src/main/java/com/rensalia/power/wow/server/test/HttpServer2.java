package com.rensalia.power.wow.server.test;

import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.log.MLog;

public class HttpServer2{
	private static final String TAG = "HttpServer2";
	private String tar="";
	public HttpServer2(String tar){
		this.tar = tar;
	}
	
	
	public HttpTestData doHttp4Get(){
		HttpTestData re = new HttpTestData();
		
		Http http = new Http("http://"+tar);
		http.start();
		try {
			http.join();
		} catch (InterruptedException e) {
			// If join is interrupted, the results are read while the thread may still be running.
			MLog.e(TAG, e.toString(), e);
		}
		re.setConn(http.isConnSuccess()? 1:0);
		re.setConnTime(http.getConnTime());
		re.setDown(http.isDownSuccess()? 1:0);
		re.setDownSpeed(http.getDownSpeed());
		re.setTestTime(System.currentTimeMillis());
		re.setNicDownSpeed(http.getNicDownSpeed());
		re.setNicUpSpeed(http.getNicUpSpeed());
		return re;
	}
}
