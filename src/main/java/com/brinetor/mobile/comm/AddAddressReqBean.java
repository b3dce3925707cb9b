/*
 * Request for the province, city and county info endpoint; it sends only the shared public
 * parameters and adds nothing of its own.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class AddAddressReqBean extends BaseRequestBean{
	public static final String tag = "/womthr/store_getProvinceCityCountyInfo.cst";

	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		return this.getPubParams();
	}
}
