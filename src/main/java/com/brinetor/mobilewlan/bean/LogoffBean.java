package com.brinetor.mobilewlan.bean;

/**
 * wlan登出结果
 */
public class LogoffBean {
	private long requestTime;
	private String messageType;
	private String date;
	private String responseCode;
	private String logoffUrl;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	@Override
	public String toString() {
		return "{requestTime=" + requestTime + ",messageType=" + messageType + ",date=" + date
				+ ",responseCode=" + responseCode + ",logoffUrl=" + logoffUrl + "}";
	}
}
