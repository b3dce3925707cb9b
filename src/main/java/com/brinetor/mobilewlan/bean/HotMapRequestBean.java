package com.brinetor.mobilewlan.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取附近wlan热点的请求
 */
public class HotMapRequestBean extends BaseRequestBean {

	private final String funcation = "/unify/wlan_getHotspot.cst";
	private String lat;
	private String lng;
	private String num;

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("lon", lng);
		params.add("lat", lat);
		// 未设置条数时由服务器决定
		if (num != null) {
			params.add("nu", num);
		}
		return params;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
