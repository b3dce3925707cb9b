package com.brinetor.mobilewlan.bean;

/**
 * wlan登录结果
 */
public class LoginBean {
	private long requestTime;
	private String messageType;
	private String responseCode;
	private String logoffUrl;
	private String userIp;
	private String loginUrl;

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getLogoffUrl() {
		return logoffUrl;
	}

	public void setLogoffUrl(String logoffUrl) {
		this.logoffUrl = logoffUrl;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	@Override
	public String toString() {
		return "{requestTime=" + requestTime + ",messageType=" + messageType + ",responseCode=" + responseCode
				+ ",logoffUrl=" + logoffUrl + ",userIp=" + userIp + "}";
	}
}
