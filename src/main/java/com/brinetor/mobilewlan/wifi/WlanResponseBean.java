/*
 * Carries one login or logout result: an error code, a type, the response string and whether the
 * user is logged in; toString feeds log output.
 */
package com.brinetor.mobilewlan.wifi;

public class WlanResponseBean {

	private int err;
	private int type;
	private String response;
	private boolean isLogined;

	public WlanResponseBean(){}
	
	public WlanResponseBean(int err, int type, String response,boolean isLogined) {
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

	@Override
	public String toString() {
		// Prints all four fields in braces; a null response appears as "null".
		String result = "{err="+err+",type="+type+",response="+response+",isLogined="+isLogined+"}";
		return result;
	}
}
