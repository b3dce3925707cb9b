/*
 * Request that changes an order's state, sending oid, num and type with the common parameters.
 * OrderdetailDialog sends type 2 when the user confirms cancelling an order.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class ModifyOrderReqBean extends BaseRequestBean{
	public String oid;
	public String num;
	public int type;
	public static final String tag = "/womthr/store_changeMyOrderState.cst";
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("oid", oid);
		params.add("num", num);
		params.add("type", type);
		return params;
	}

}
