/*
 * Plain holder for one WLAN login or logoff log record, with one field per column of the wlan_log
 * table. WlanService fills it from a login or logoff result bean, and WlanDBHelper writes it to
 * the table or reads it back. It keeps no rules of its own: every setter stores its value as
 * given, and the callers keep the id range and the meaning of requestType.
 */
package com.brinetor.mobilewlan.bean;

public class WlanBean {
	 /**
	    * 序列号的id，以30进行循环
	    */
	   private int id;
	   /**
	    * 请求的时间
	    */
	   private long requestTime;
	   /**
	    * 请求的类型，登录为1，注销为0
	    */
	   private int requestType;
	   /**
	    * 登录URL地址
	    */
	   private String loginUrl;
	   /**
	    * 注销URL地址，数据库保存，注销请求时也调用
	    */
	   private String logoffUrl;
	   /**
	    * 通知类型
	    */
	   private String mssageType;
	   /**
	    * 应答码
	    */
	   private String responseCode;
	   
	   /**
	    * 请求时的ip地址
	    */
	   private String userIp;
	   
	   /**
	    * 注销时下发的数据
	    */
	   private String data;

	public int getId() {
		return id;
	}

	/**
	 * WlanService passes the id of the newest row plus one, wrapping 31 back to 1.
	 * WlanDBHelper.insert then deletes any row with this id before writing.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getLogoffUrl() {
		return logoffUrl;
	}

	public void setLogoffUrl(String logoffUrl) {
		this.logoffUrl = logoffUrl;
	}

	public String getMssageType() {
		return mssageType;
	}

	public void setMssageType(String mssageType) {
		this.mssageType = mssageType;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString(){
		// The log line lists every field but id.
		String log="requestTime="+requestTime
				+",requestType="+requestType
				+",loginUrl="+loginUrl
				+",logoffUrl="+logoffUrl
				+",mssageType="+mssageType
				+",responseCode="+responseCode
				+",userIp="+userIp
				+",data="+data;
		return log;
		
	}
	   
	   
}
