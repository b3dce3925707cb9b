/*
 * Requests one page of the user's order list, sending page, num and type with the common
 * parameters from getPubParams(). All three are always sent, zeros included.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class MyOrderAllOrderReqBean extends BaseRequestBean{
	public int page;
	public String num;
	public int type;
	public static final String tag = "/womthr/store_getMyOrderList.cst";
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("page", page);
		params.add("num", num);
		params.add("type", type);
		return params;
	}

}
