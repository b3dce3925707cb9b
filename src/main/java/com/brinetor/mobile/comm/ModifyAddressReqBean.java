/*
 * Asks the server for one stored delivery address, sending aid and num with the common parameters;
 * aid is always sent, even when it is 0.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class ModifyAddressReqBean extends BaseRequestBean{
	public int aid;
	public String num;
	public static final String tag = "/womthr/store_toDeliveryAddress.cst";
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("aid", aid);
		params.add("num", num);
		return params;
	}

}
