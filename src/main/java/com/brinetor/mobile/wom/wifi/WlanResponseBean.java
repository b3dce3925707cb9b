/*
 * Holds one WiFi request result: an error code, the request type, the raw response text and
 * whether the user is logged in to the network, as a plain mutable bean.
 */
package com.brinetor.mobile.wom.wifi;

/**
 * WiFi响应的封装
 * 
 */
public class WlanResponseBean {

	private int err;

	/**
	 * 请求类型
	 */
	private int type;

	/**
	 * 网络请求的响应结果
	 */
	private String response;

	/**
	 * 用户是否已经登陆网络
	 */
	private boolean isLogined;

	/**
	 * Leaves err and type at 0, response null and isLogined false.
	 */
	public WlanResponseBean() {

	}

	public WlanResponseBean(int err, int type, String response, boolean isLogined) {
		this.err = err;
		this.type = type;
		this.response = response;
		this.isLogined = isLogined;
	}

	public int getErr() {
		return err;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

}
