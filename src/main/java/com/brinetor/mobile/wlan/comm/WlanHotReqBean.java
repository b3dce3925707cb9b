/*
 * Builds the hotspot lookup request. getRequestTag returns the wlan_getHotspot path, and getParams
 * adds lon and lat to the set from getPubParams.
 */
package com.brinetor.mobile.wlan.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class WlanHotReqBean extends BaseRequestBean {

	private final String funcation = "/womthr/wlan_getHotspot.cst";
	private int nu = 0;
	private String lon;
	private String lat;

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("lon", getLon());
		params.add("lat", getLat());
		// nu is sent only when nonzero, so the default 0 leaves it out. A caller that never calls
		// setNu sends just lon and lat.
		if (nu != 0) {
			params.add("nu", getNu());
		}
		return params;
	}

	public int getNu() {
		return nu;
	}

	public void setNu(int nu) {
		this.nu = nu;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

}
