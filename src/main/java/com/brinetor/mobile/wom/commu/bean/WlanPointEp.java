/*
 * Builds the parameters for a hotspot lookup around a longitude and latitude, with an optional
 * result count.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class WlanPointEp implements RequestMessageInterface {
	public static String URL = "http://api.server.example:8080/newwom/wlan_getHotspot.cst";
	/**
	 * Coordinates default to 0, so an unset position is still sent, as 0 and 0.
	 */
	private double longitude = 0;// 经度
	private double latitude = 0;// 纬度
	private int count = 0;// 检索个数

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("lon", longitude);
		params.add("lat", latitude);
		// A count of 0 means unset and leaves "nu" out. For example, setCount(10) sends nu=10,
		// while setCount(0) sends nothing.
		if (count != 0) {
			params.add("nu", count);
		}
		return params;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
