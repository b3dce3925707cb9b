/*
 * Holds one outcome passed to WlanListener's loginResponse and loginOutResponse: an err code, a
 * type, the raw response text and a login flag.
 */
package com.brinetor.mobile.wlan.comm;

public class WlanResponseBean {

	public WlanResponseBean() {

	}

	/**
	 * Sets all four fields at once. The no-argument constructor leaves err and type at 0, response
	 * null and isLogined false.
	 */
	public WlanResponseBean(int err, int type, String response, boolean isLogined) {
		this.err = err;
		this.type = type;
		this.response = response;
		this.isLogined = isLogined;
	}

	private int err;
	private int type;
	private String response;
	private boolean isLogined;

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
