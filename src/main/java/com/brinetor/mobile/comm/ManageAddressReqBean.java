/*
 * Requests one page of the delivery address list for the given num, sending page and num on top of
 * the common parameters from getPubParams().
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class ManageAddressReqBean extends BaseRequestBean{
	public int page;
	public String num;
	public static final String tag = "/womthr/store_getDeliveryAddrList.cst";
	
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("page", page);
		params.add("num", num);
		return params;
	}

}
