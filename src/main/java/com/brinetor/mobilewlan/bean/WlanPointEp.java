/*
 * Request bean for the hotspot lookup: getRequestTag gives the service path, and getParams sends
 * the stored coordinates as lon and lat.
 */
package com.brinetor.mobilewlan.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class WlanPointEp extends BaseRequestBean{
 	/**
	 * 获取wlan点的请求参数
 	 */
	public static  String funcation="/unify/wlan_getHotspot.cst"; 	
	private double longitude=0l;
	private double latitude=0l;
	private int count=0;
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params =new RequestParameters();
		params.add("lon", longitude);
		params.add("lat", latitude);
		// A count of 0, the default, leaves the nu parameter out, so a caller that never calls
		// setCount sends only the coordinates.
		if(count!=0){		
			params.add("nu", count);
		}	
		
		return params;
	}

	@Override
	public String getRequestTag() {
		return funcation;
	}


}
