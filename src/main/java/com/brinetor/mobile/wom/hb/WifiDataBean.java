/*
 * Holds eight string values: phone number, mobile model, MAC address, OS version, login state,
 * login time, login type and over time. It does no validation or conversion. The fields are public
 * and also have getters and setters, so a value set through either route is seen by both, and any
 * field never set stays null.
 */
package com.brinetor.mobile.wom.hb;

public class WifiDataBean {

	public String phoneNum;
	public String mobileModel;
	public String macAddr;
	public String osVer;
	public String loginState;
	public String loginTime;
	public String loginType;
	public String overTime;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

}
