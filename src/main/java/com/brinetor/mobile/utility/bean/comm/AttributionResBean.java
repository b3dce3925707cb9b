/*
 * Reads a number-location response by copying five short top-level keys from the base class's JSON
 * into fields that are exposed only through getters.
 */
package com.brinetor.mobile.utility.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

public class AttributionResBean extends BaseResponseBean {
	private String phoneNum;
	private String attribution;
	private String simType;
	private String areaCode;
	private String zipCode;

	public AttributionResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = this.getJson();
			// optString returns an empty string for a missing key, so absent values show up as ""
			// rather than null.
			this.phoneNum = json.optString("cn");
			this.attribution = json.optString("cp");
			this.simType = json.optString("ct");
			this.areaCode = json.optString("ard");
			this.zipCode = json.optString("pcd");
		} catch (Exception e) {
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getAttribution() {
		return attribution;
	}

	public String getSimType() {
		return simType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getZipCode() {
		return zipCode;
	}

}
