package com.brinetor.mobile.wom.hb;

/**
 * Plain holder for device and login fields, all kept as strings.
 */
public class WifiDataBean {

	public String phoneNum;
	public String mobileModel;
	public String macAddr;
	public String osVer;
	public String loginState;
	public String loginTime;
	public String loginType;
	public String overTime;

}
