/*
 * Requests the details of one order, sending oid and num with the common parameters from
 * getPubParams() to the order-info endpoint.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class OrderDetailReqBean extends BaseRequestBean{
	
	public static final String tag = "/womthr/store_getMyOrderInfo.cst";
	
	public String oid;
	public String num;
	
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("oid", oid);
		params.add("num", num);
		return params;
	}

}
